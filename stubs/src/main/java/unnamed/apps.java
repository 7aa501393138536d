// Stand-in for Play services' PermissionChecker, handing on to androidx.
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

final class apps {

    static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
