// Stand-in for Play services' measurement service interface (the bound binder the client calls).
package unnamed;

import android.os.RemoteException;

interface MeasurementService {

    void getGmpAppId(ResultCallback callback) throws RemoteException;

    void getUserProperties(String appId, String origin, boolean includeInternal, ResultCallback callback)
            throws RemoteException;

    void getMaxUserProperties(String appId, ResultCallback callback) throws RemoteException;
}
