package net.lanneza.pt;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner ad into a holder. The holder shows the ad once it is loaded; when no ad comes it
 * is hidden. The listener hears either outcome.
 */
public class AdLoader {

    private final FrameLayout holder;
    private final Listener listener;

    public AdLoader(FrameLayout holder, Listener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public void load() {
        // A new AdView is made on every call, so calling load again replaces the banner rather
        // than refreshing it.
        AdView adView = new AdView(holder.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(holder.getContext().getString(R.string.admob_banner_code));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                holder.setVisibility(View.VISIBLE);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                holder.setVisibility(View.GONE);
                listener.onAdFailed();
            }
        });
        // Clears any earlier banner so the holder never holds two ad views.
        holder.removeAllViews();
        holder.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public interface Listener {
        void onAdLoaded();

        void onAdFailed();
    }
}
