// Stand-in for javax.inject's Provider, as Dagger's generated factories use it.
package unnamed;

public interface InstanceProvider<T> {

    T get();
}
