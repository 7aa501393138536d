/*
 * Shows ten numeral labels as a horizontal strip with the selected one larger, in another colour
 * and under a central circle, and a swipe moves the selection by one. Releasing a touch past one
 * item width calls showNext or showPrevious. These start a worker thread that slides scrollOffset
 * step by step, then shifts position and resets the offset. onDraw reads position and scrollOffset
 * on the UI thread while that thread writes them, so they and animating are volatile.
 */
package net.lanneza.pt.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.R;

import unnamed.AppUtils;
import unnamed.ImportanceLabels;

public class RomanNumSelectionView extends View {
    private float textSize = 0, selectedTextSize = 0;
    private List<String> numerals;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint selectedTextPaint;
    private Paint filterPaint;
    private float viewWidth, itemWidth;
    private int padding;
    /**
     * 0-based index into numerals; moves made through canMove keep it within 0 to 9.
     */
    private volatile int position = 0;
    private float touchDownX = 0;
    /**
     * Pixel shift of the whole strip during a slide: it goes negative moving forward, positive
     * moving back, and is 0 at rest.
     */
    private volatile float scrollOffset;
    private volatile boolean animating;

    public RomanNumSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Refuses a move while a slide runs or past either end, so showNext and showPrevious keep
     * position within 0 to numerals.size() - 1.
     */
    private boolean canMove(boolean forward) {
        if (animating) return false;
        if (forward && position == numerals.size() - 1) return false;
        if (!forward && position == 0) return false;

        return true;
    }

    private final Rect textBounds = new Rect();

    private void drawCenteredText(Canvas canvas, Paint paint, String text, float centerX, float centerY) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the glyphs' drawn bounds rather than the baseline, so numerals of different
        // shapes share one centre point.
        float x = centerX - textBounds.exactCenterX();
        float y = centerY - textBounds.exactCenterY();
        canvas.drawText(text, x, y, paint);
    }

    private void initPaints(Context context) {
        padding = (int) AppUtils.dpToPx(context, 16);
        numerals = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            numerals.add(ImportanceLabels.toRoman(i));
        }

        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.colorPrimary));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.colorPrimary_transparent));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        selectedTextPaint = new Paint();
        selectedTextPaint.setColor(getResources().getColor(R.color.colorPrimary));
        selectedTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTypeface(ResourcesCompat.getFont(context, R.font.playbill));

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.dark_gray));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(ResourcesCompat.getFont(context, R.font.playbill));

        filterPaint = new Paint();
        PorterDuffColorFilter filter =
                new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.dark_gray), PorterDuff.Mode.SRC_IN);
        filterPaint.setColorFilter(filter);
    }

    private void animateScroll(boolean forward) {
        if (!canMove(forward)) return;
        // Set before the thread starts, so a second call made before it runs stops at canMove.
        animating = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Steps 10px every 10ms until the strip has moved one slot of 2 * itemWidth, which
                // takes 20 steps when itemWidth is 100. At that offset the neighbouring numeral
                // sits where the selected one was, so changing position and resetting the offset
                // below leaves the picture in place.
                while (Math.abs(scrollOffset) < itemWidth * 2) {
                    if (forward) {
                        scrollOffset -= 10;
                    } else {
                        scrollOffset += 10;
                    }
                    try {
                        Thread.sleep(10);
                        RomanNumSelectionView.this.postInvalidate();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (forward) {
                    position += 1;
                } else {
                    position -= 1;
                }
                RomanNumSelectionView.this.postInvalidate();
                animating = false;
                Log.i("tag", "position: " + position);
                scrollOffset = 0;
            }
        });
        t.start();
    }

    public int getNumber() {
        return position + 1;
    }

    public int getPosition() {
        return position;
    }

    public void setNumber(int n) {
        // Stores n - 1 without a redraw, the inverse of getNumber; callers pass 1 to 10 to keep
        // position in range.
        this.position = n - 1;
    }

    public void showPrevious() {
        animateScroll(false);
    }

    public void showNext() {
        animateScroll(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw numbers
        for (int i = 0; i < numerals.size(); i++) {
            Paint paint = textPaint;

            if (i == position) paint = selectedTextPaint;

            // Slots are 2 * itemWidth wide and the selected one is centred at 3 * itemWidth, under
            // the circle. With width 600, itemWidth is 100: for i equal to position, x = 200 + (2i
            // + 1) * 100 - 200i = 300, and its neighbours land at 100 and 500.
            float x = scrollOffset + itemWidth * 2 + (2 * i + 1) * itemWidth - 2 * itemWidth * position;
            drawCenteredText(canvas, paint, numerals.get(i), x, itemWidth + padding);
        }
        //draw circle
        canvas.drawCircle(3 * itemWidth, padding + itemWidth, itemWidth, fillPaint);
        // The fill goes over the numerals, then the outline over the fill.
        canvas.drawCircle(3 * itemWidth, padding + itemWidth, itemWidth, strokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Six item widths span the view, so three slots fit across it. The height is twice
        // itemWidth + padding, which leaves padding above and below the circle of radius
        // itemWidth.
        itemWidth = (viewWidth / 6);
        textSize = 0.75f * itemWidth;
        selectedTextSize = itemWidth;
        textPaint.setTextSize(textSize);
        selectedTextPaint.setTextSize(selectedTextSize);
        setMeasuredDimension((int) viewWidth, (int) (itemWidth + padding) * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                Log.i("tag", "ACTION_DOWN: " + touchDownX);
                // Returning true on ACTION_DOWN keeps the gesture coming to this view, so
                // ACTION_UP arrives.
                return true;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                float locationX = event.getX();
                float deltaX = locationX - touchDownX;
                // A drag longer than one item width picks the direction. With itemWidth 100,
                // moving 150px right shows the previous numeral and 150px left shows the next;
                // shorter drags do nothing.
                if (deltaX > itemWidth) {
                    this.showPrevious();
                }
                if (deltaX < -itemWidth) {
                    this.showNext();
                }
                break;
        }
        return true;
    }
}
