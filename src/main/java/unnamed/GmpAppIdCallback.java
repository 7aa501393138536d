/*
 * Callback task bound to an ActionServiceHost. run asks the host's service for the GMP app id and
 * passes the ResultCallback along to receive it, while onError hands null to that same callback.
 */
package unnamed;

import android.os.RemoteException;

final class GmpAppIdCallback extends ActionServiceHost.CallbackBase {
  private final ResultCallback mCallback;
  private final ActionServiceHost host;
  
  GmpAppIdCallback(ActionServiceHost host, ResultCallback callback) {
    // CallbackBase is an inner class of ActionServiceHost, so its constructor needs this qualified
    // superclass call on the host.
    host.super();
    this.host = host;
    this.mCallback = callback;
  }
  
  @Override
  final void run() throws RemoteException {
    this.host.service.getGmpAppId(this.mCallback);
  }
  
  @Override
  protected final void onError() {
    this.mCallback.onResult(null);
  }
}
