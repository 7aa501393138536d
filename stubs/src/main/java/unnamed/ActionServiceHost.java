// Stand-in for the Play services measurement client.
package unnamed;

import android.os.RemoteException;

/**
 * Holds the bound measurement service and runs calls on it. Play services is not on this
 * machine, so nothing binds the service.
 */
class ActionServiceHost {

    MeasurementService service;

    /** One call to the service. */
    abstract class CallbackBase {

        abstract void run() throws RemoteException;

        /** Answers the caller when the call failed. */
        protected abstract void onError();
    }
}
