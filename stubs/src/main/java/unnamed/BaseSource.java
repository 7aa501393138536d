// Stand-in for Dagger's Factory: a Provider that Dagger generates.
package unnamed;

public interface BaseSource<T> extends InstanceProvider<T> {
}
