package com.varunest.sparkbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.lanneza.pt.R;

/**
 * Stand-in for the SparkButton library: a checkable image button. It shows the active image
 * (sparkbutton_activeImage) while checked and the inactive one (sparkbutton_inActiveImage) while
 * not; the app sets the state itself from its click listener.
 */
public class SparkButton extends ImageView {

    private final Drawable activeImage;
    private final Drawable inactiveImage;
    private boolean checked;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SparkButton);
        Drawable active = attributes.getDrawable(R.styleable.SparkButton_sparkbutton_activeImage);
        Drawable inactive = attributes.getDrawable(R.styleable.SparkButton_sparkbutton_inActiveImage);
        attributes.recycle();
        // With one image given, both states show it.
        activeImage = active != null ? active : inactive;
        inactiveImage = inactive != null ? inactive : active;
        setImageDrawable(inactiveImage);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageDrawable(checked ? activeImage : inactiveImage);
    }

    /** A short grow-and-back scale animation. */
    public void playAnimation() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        // Only a scale here; the library also draws a circle and a burst of dots.
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(150));
    }
}
