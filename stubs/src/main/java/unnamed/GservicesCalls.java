// Stand-in for Play services' binder-aware call wrapper: runs a call under this app's own identity.
package unnamed;

import android.os.Binder;

final class GservicesCalls {

    static <T> T call(Invoker.Supplier<T> call) {
        long identity = Binder.clearCallingIdentity();
        try {
            return call.get();
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
    }
}
