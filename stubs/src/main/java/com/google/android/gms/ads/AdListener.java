package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: hears how an ad load ended. With the stand-in every load ends in
 * onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
