package unnamed;

import android.os.RemoteException;

/**
 * Queued call that asks the owner's service for user properties and gives the callback null when
 * the call fails.
 */
final class UserPropertiesTask extends ActionServiceHost.CallbackBase {
  private final ActionServiceHost owner;
  private final String appId, origin;
  private final boolean includeInternal;
  private final ResultCallback callback;

  UserPropertiesTask(ActionServiceHost owner, String appId, String origin,
                            boolean includeInternal, ResultCallback callback) {
    // Qualified super call, which Java needs because CallbackBase is an inner class of
    // ActionServiceHost.
    owner.super();
    this.owner = owner;
    this.appId = appId;
    this.origin = origin;
    this.includeInternal = includeInternal;
    this.callback = callback;
  }

  @Override
  final void run() throws RemoteException {
    // owner.service is read when the task runs, not when it is built.
    owner.service.getUserProperties(appId, origin, includeInternal, callback);
  }

  @Override
  protected final void onError() {
    // The callback must accept null, since failure is reported as a null result.
    callback.onResult(null);
  }
}
