package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads: a full-screen ad. The ad service is not rebuilt, so a load is
 * never filled: the listener hears onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main looper and show()
 * has nothing to show.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** The unit id names an ad space on the ad service, which is not rebuilt. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(adListener);
    }

    /**
     * Shows nothing here; Google's show() puts a loaded ad on screen.
     */
    public void show() {
    }
}
