/*
 * RecyclerView holder for a native ad row. It finds the ad placeholder frame in the item view and
 * carries a loaded flag for callers to set.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import net.lanneza.pt.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    FrameLayout adContainer;
    boolean loaded;
    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.native_ad_placeholder);

    }
}
