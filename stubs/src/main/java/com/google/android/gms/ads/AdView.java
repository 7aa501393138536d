package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads: a view that would show a banner or native ad once loaded. The ad
 * service is not rebuilt, so a load is never filled: the view stays empty and the listener hears
 * onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main looper.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** The size of the ad that would be shown; with none ever shown, it changes nothing. */
    public void setAdSize(AdSize adSize) {
    }

    /** The unit id names an ad space on the ad service, which is not rebuilt. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike Mobile Ads, this skips the check that size and unit id are set.
     */
    public void loadAd(AdRequest request) {
        AdRequest.noFill(adListener);
    }
}
