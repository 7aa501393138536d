package net.lanneza.pt.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import net.lanneza.pt.R;

import unnamed.AppUtils;

/**
 * Circular button that widens while selected: the width grows from size by textWidth scaled by
 * progress, so the full text fits. When deselected it shows only the first letter.
 */
public class CircleButton extends ViewGroup {
    private String text;
    private int size;
    private TextView textView;
    private ImageView backgroundView;
    private int textWidth;
    private boolean selected;
    private Animation fadeInAnimation;
    private float progress;
    private ValueAnimator animator;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Runs from the current progress rather than from 0 or 1, so calling select and deselect in
     * quick succession carries on from the width already reached; the running animator is
     * cancelled first.
     */
    private void animateProgress(boolean selected) {
        float target = selected ? 1 : 0;
        if (animator != null) animator.cancel();
        ValueAnimator va = ValueAnimator.ofFloat(progress, target);
        animator = va;
        va.setDuration(500);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // Each animated frame calls for a new measure pass, because onMeasure reads
                // progress to set the width.
                requestLayout();
            }
        });
        va.start();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleButton, 0, 0);

        try {
            text = ta.getString(0);
        } finally {
            ta.recycle();
        }
    }

    private void initViews(Context context) {
        // The fallback text keeps substring(0, 1) below and in deselect from failing when the
        // attribute is missing. An empty string supplied in the layout would still make it throw.
        text = text != null ? text : "TEXT";
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        size = (int) AppUtils.dpToPx(context, 50);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        backgroundView = new ImageView(getContext());
        backgroundView.setImageResource(R.drawable.white_circle_btn_bg);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        textView = new TextView(getContext());
        Typeface typeface = ResourcesCompat.getFont(context, R.font.condensed_bold);
        textView.setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        textView.setGravity(Gravity.CENTER);
        // Starts with the text's first letter, which matches the deselected state. The full text
        // is used here only to measure the expanded width.
        textView.setText(text.substring(0, 1).toUpperCase());
        // Measured once with the 26dp bold paint set just above, in upper case as select shows it.
        // Changing the font or text size afterwards leaves this width out of date.
        textWidth = (int) textView.getPaint().measureText(text.toUpperCase());
        addView(backgroundView);
        addView(textView);
    }

    public void select() {
        selected = true;
        backgroundView.setImageResource(R.drawable.blue_circle_btn_bg);
        animateProgress(selected);
        textView.setTextColor(getResources().getColor(R.color.white));

        // The label swap waits 200 ms, partway through the 500 ms widening, so the longer text
        // shows once there is more room.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setText(text.toUpperCase());
                textView.startAnimation(fadeInAnimation);
            }
        }, 200);
    }

    public void deselect() {
        selected = false;
        backgroundView.setImageResource(R.drawable.white_circle_btn_bg);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        animateProgress(selected);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setText(text.substring(0, 1).toUpperCase());
            }
        }, 200);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        backgroundView.layout(0, 0, getWidth(), getHeight());
        // Measures the current label, which is different from the textWidth field. This centres
        // either the letter or the full word inside the current width.
        int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        textView.layout((getWidth() - textWidth) / 2, (getHeight() - textHeight) / 2, (getWidth() - textWidth) / 2 + textWidth, (getHeight() - textHeight) / 2 + textHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height stays fixed at size. For example, with size 50dp, a full-word width of 60dp
        // and progress 0.5, the button is 80dp wide.
        setMeasuredDimension((int) (size + textWidth * progress), size);
    }
}
