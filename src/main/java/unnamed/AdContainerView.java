/*
 * Forwards ad listener, size and unit ID to an internal it2 object created with the view, and
 * measures and places the first child. When that child is missing or GONE, the view sizes itself
 * from the ad size. Measuring and layout read the same child, getChildAt(0), so any later children
 * are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.ip;
import com.google.android.gms.internal.ads.it2;

/**
 * Ad container that centers its single child view and measures itself
 * from the ad size when no child is shown.
 */

public final class AdContainerView extends ViewGroup {
  
    /**
     * Every accessor below delegates to this object, made with the view.
     */
    private it2 adView;
    
    public final AdListener getAdListener() {
       return this.adView.b();
    }
    
    public final AdSize getAdSize() {
        return this.adView.c();
    }
    
    public final String getAdUnitId() {
        return this.adView.e();
    }
    
    public final void setAdListener(AdListener listener) {
        this.adView.n(listener);
    }
    
    public final void setAdSize(AdSize size) {
        this.adView.o(size);
    }
    
    public final void setAdUnitId(String unitId) {
        this.adView.p(unitId);
    }
  
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child is placed at its measured size, with equal space on each side. For example, a
        // 320 px wide container and a 300 px wide child give newLeft = (320 - 300) / 2 = 10. A
        // child wider than the container gets a negative offset.
        View child = getChildAt(0);
        if(child != null && child.getVisibility() != View.GONE) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int newLeft = ((right - left) - width) / 2;
            int newTop = ((bottom - top) - height) / 2;
            child.layout(newLeft, newTop, newLeft + width, newTop + height);
        }
        
    }
    
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        int width;
        int height;
        if(child != null && child.getVisibility() != View.GONE) {
            // measureChild applies the parent's specs and padding, so the child's measured size
            // already respects the limits it was given.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        } else {
            AdSize adSize = null;
            // A NullPointerException while reading the ad size is logged and treated as no ad
            // size, so the view falls back to 0x0.
            try {
                adSize = getAdSize();
            } catch(NullPointerException ex) {
                ip.c("Unable to retrieve ad size.", ex);
            }
            if(adSize != null) {
               Context context = getContext();
               // The AdSize is converted to pixels with this view's context. For example, a 320x50
               // size at density 2 gives 640x100.
               width = adSize.getWidthInPixels(context);
               height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
                height = 0;
            }
        }
        // Both the child and the ad-size results are raised to the suggested minimum and then
        // fitted to the parent's specs. An EXACTLY spec therefore wins over either result.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    protected AdContainerView() {
        super(null);
        adView = new it2();
    }
}
