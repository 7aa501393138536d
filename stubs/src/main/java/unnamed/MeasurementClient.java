// Stand-in for the Play services measurement client under the name MaxUserPropertiesCall uses.
package unnamed;

import android.os.RemoteException;

class MeasurementClient extends ActionServiceHost {

    /** CallbackBase under the names MaxUserPropertiesCall uses. */
    abstract class RemoteCall extends CallbackBase {

        abstract void runRemote() throws RemoteException;

        protected abstract void fail();

        @Override
        final void run() throws RemoteException {
            runRemote();
        }

        @Override
        protected final void onError() {
            fail();
        }
    }
}
