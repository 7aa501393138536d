// Stand-in for Play services' IAdvertisingIdService: the advertising id and its opt-out flag.
package unnamed;

import android.os.RemoteException;

public interface AdvertisingIdService {

    String getId() throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;

    boolean isLimitAdTrackingEnabled(boolean shouldPerform) throws RemoteException;
}
