package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder base that registers itself under a descriptor and routes incoming calls. onTransact sends
 * system codes to Binder, checks the descriptor on app codes, and passes every call Binder did not
 * handle to handleTransaction.
 */
public class BinderStub extends Binder implements IInterface {

	protected BinderStub( String descriptor ) {
		this.attachInterface( this, descriptor );
	}

	@Override
	public boolean onTransact( int code, Parcel data, Parcel reply, int flags )
		throws RemoteException {
		boolean handled = false;
		// Codes above LAST_CALL_TRANSACTION are system codes, which Binder's own onTransact may
		// handle.
		if (code > LAST_CALL_TRANSACTION) handled = super.onTransact(code, data, reply, flags);
		else {
			// Parcel.enforceInterface throws SecurityException when the caller wrote a different
			// descriptor, so no mismatched call reaches handleTransaction.
			data.enforceInterface( this.getInterfaceDescriptor() );
		}

		if (handled) return true;
		return this.handleTransaction( code, data, reply, flags );
	}

	@Override
	public IBinder asBinder( ) {
		return this;
	}

	protected boolean handleTransaction( int code, Parcel data, Parcel reply, int flags )
		throws RemoteException {
		// Subclasses override this; the base throws NullPointerException.
		throw null;
	}
}
