// Stand-in for Dagger's Factory under the name SingleInstanceProvider uses.
package unnamed;

public interface ValueProvider<T> extends BaseSource<T> {
}
