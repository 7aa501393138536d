// Stand-in for Play services' phenotype constants: where a package's flags are read from.
package unnamed;

import android.net.Uri;

final class PhenotypeConstants {

    static Uri getContentProviderUri(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
