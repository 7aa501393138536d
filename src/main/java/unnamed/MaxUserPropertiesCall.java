/*
 * Asks the measurement service for the maximum number of user properties for appId, and passes the
 * answer to the callback.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Requests the maximum number of user properties from the measurement service.
 */
final class MaxUserPropertiesCall extends ActionServiceHost.CallbackBase {

    private final ActionServiceHost outer;
    private final String appId;
    private final ResultCallback callback;
    
    MaxUserPropertiesCall(ActionServiceHost outer, String appId, ResultCallback callback) {
        outer.super();
        this.outer = outer;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    final void run() throws RemoteException {
        // The callback goes to the service along with appId, so a successful call answers through
        // the service.
        this.outer.service.getMaxUserProperties(this.appId, this.callback);
    }
    
    @Override
    protected final void onError() {
        // On failure the callback still receives a result, null, so the caller is always answered.
        callback.onResult(null);
    }
}
