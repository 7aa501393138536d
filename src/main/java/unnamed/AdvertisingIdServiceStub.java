package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for objects that serve the advertising-id interface over Binder; asInterface turns any
 * IBinder into an AdvertisingIdService.
 */
public abstract class AdvertisingIdServiceStub extends BinderStub implements AdvertisingIdService {
  AdvertisingIdServiceStub() { super("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"); }
  public static AdvertisingIdService asInterface(IBinder iBinder) {
    if(iBinder==null)
      return null;
    // If the binder's own process attached this descriptor, the local object comes back and calls
    // go to it directly; otherwise a proxy wraps the binder.
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    if(queryLocalInterface instanceof AdvertisingIdService)
      return (AdvertisingIdService) queryLocalInterface;
    return new AdvertisingIdServiceProxy(iBinder);
  }
}
