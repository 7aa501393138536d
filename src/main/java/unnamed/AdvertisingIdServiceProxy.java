/*
 * Sends advertising-ID requests over a Binder, one transaction per method. Each method takes a
 * request parcel from the base class, runs a numbered transaction, reads one value from the reply
 * and recycles the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC facade for the advertising user information service.
 */
public final class AdvertisingIdServiceProxy extends BaseBinderProxy implements AdvertisingIdService {

    AdvertisingIdServiceProxy(IBinder binder) {
        // The binder and the interface descriptor string are handed to BaseBinderProxy, which
        // builds requests and runs transactions.
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
    
    @Override
    public final boolean isLimitAdTrackingEnabled(boolean shouldPerform) throws RemoteException {
        Parcel arg = obtainRequest();
        // The request always carries true, whatever the argument is.
        ParcelUtil.writeBoolean(arg, true);
        // The transaction code selects the remote method, so each code must stay paired with the
        // reply type read below it.
        Parcel reply = transactAndReadReply(2, arg);
        boolean result = ParcelUtil.readBoolean(reply);
        reply.recycle();
        return result;
    }
    
    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel reply = transactAndReadReply(6, obtainRequest());
        boolean result = ParcelUtil.readBoolean(reply);
        reply.recycle();
        return result;
    }
    
    @Override
    public final String getId() throws RemoteException {
        String result;
        Parcel reply = transactAndReadReply(1, obtainRequest());
        // The ID comes back as a string read directly from the reply parcel.
        result = reply.readString();
        reply.recycle();
        return result;
    }
}
