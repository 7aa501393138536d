// Stand-in for Play services' base binder proxy: the caller's side of a binder interface.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BaseBinderProxy {

    private final IBinder remote;
    private final String descriptor;

    BaseBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** A request that starts with the interface token. */
    protected final Parcel obtainRequest() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /** Sends request (and recycles it); returns the reply, past the exception header. */
    protected final Parcel transactAndReadReply(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }
}
