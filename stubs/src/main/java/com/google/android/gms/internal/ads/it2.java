// Stand-in for the ads SDK's internal ad view delegate: it holds the listener, size and ad unit of a view.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class it2 {

    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public final AdListener b() {
        return adListener;
    }

    public final AdSize c() {
        return adSize;
    }

    public final String e() {
        return adUnitId;
    }

    public final void n(AdListener listener) {
        adListener = listener;
    }

    public final void o(AdSize size) {
        adSize = size;
    }

    public final void p(String unitId) {
        adUnitId = unitId;
    }
}
