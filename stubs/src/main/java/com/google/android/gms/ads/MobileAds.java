package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads: an ad service is not rebuilt, so there is nothing to start.
 */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
