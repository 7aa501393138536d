// Stand-in for the Play services measurement callback that a service call answers through.
package unnamed;

import android.os.Bundle;

interface ResultCallback {

    /** result is null when the call failed. */
    void onResult(Bundle result);
}
