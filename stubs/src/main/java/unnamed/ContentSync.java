// Stand-in for Play services' PhenotypeFlag.
package unnamed;

/** Play services' flag store is not on this machine, so a flag reads its default. */
final class ContentSync<T> {

    private final T defaultValue;

    ContentSync(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The flag's value. */
    T n() {
        return defaultValue;
    }
}
