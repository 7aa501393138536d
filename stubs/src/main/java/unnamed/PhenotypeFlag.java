// Stand-in for Play services' PhenotypeFlag.
package unnamed;

import android.net.Uri;

/** Play services' flag store is not on this machine, so a flag reads its default. */
final class PhenotypeFlag<T> {

    private final T defaultValue;

    PhenotypeFlag(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The flag's value. */
    T get() {
        return defaultValue;
    }

    /** Stand-in for PhenotypeFlag.Factory: makes the flags read from one source. */
    static final class Factory {

        /** Flags keep their defaults here, so the source is not read. */
        Factory(Uri source) {
        }

        /** A boolean flag named name with defaultValue. */
        PhenotypeFlag<Boolean> createFlag(String name, boolean defaultValue) {
            return new PhenotypeFlag<>(defaultValue);
        }
    }
}
