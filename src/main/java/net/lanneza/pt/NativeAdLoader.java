package net.lanneza.pt;

import android.widget.FrameLayout;

/**
 * Loads the ad of a list's ad row into the row's holder, as AdLoader does: the holder shows the ad
 * once it is loaded, and is hidden when no ad comes.
 */
public class NativeAdLoader extends AdLoader {

    public NativeAdLoader(FrameLayout holder, Callback callback) {
        super(holder, callback);
    }

    /**
     * Adds nothing to Listener; it only names the callback of an ad row.
     */
    public interface Callback extends Listener {
    }
}
