// Stand-in for the ads SDK's internal logger (error messages with their cause).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ip {

    public static void c(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
