// Stand-in for Play services' parcel helpers: a boolean as the int 0 or 1.
package unnamed;

import android.os.Parcel;

final class ParcelUtil {

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
