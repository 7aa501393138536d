package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads: a request for one ad. The ad service is not rebuilt, so no
 * request is ever filled.
 */
public class AdRequest {

    /** The load worked, but no ad was there to show: every load of this stand-in ends so. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Tells the listener, on the main looper, that the load found no ad. */
    static void noFill(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
