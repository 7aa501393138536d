/*
 * Caps the list height by swapping the parent's height spec for an AT_MOST spec, so the list can
 * be shorter than the cap but never taller.
 */
package net.lanneza.pt.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/*
 Limits the height of the recycler view
 to at most 1/3 of the screen height
 */

public class ServiceRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public ServiceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the whole display's height; e.g. a 2400 px display gives at most 800 px.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().heightPixels/3, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    private void init(Context context) {

    }
}
