// Stand-in for Play services' PhenotypeFlag.Factory: makes the flags read from one source.
package unnamed;

import android.net.Uri;

final class FlagFactory {

    /** Flags keep their defaults here (see ContentSync), so the source is not read. */
    FlagFactory(Uri source) {
    }

    /** A boolean flag named name with defaultValue (see ContentSync). */
    ContentSync<Boolean> d(String name, boolean defaultValue) {
        return new ContentSync<>(defaultValue);
    }
}
