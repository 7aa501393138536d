/*
 * Loading indicator that draws three to five vertical bars and pulses each bar's height with its
 * own repeating animator. prepare sizes and places the bars from the view's width and height.
 * startAnimation writes the scales array, and draw stretches each bar vertically by its current
 * scale. prepare must run before draw, because the bar shapes are only created there.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.Arrays;

public class LineScaleIndicator extends Indicator {

    private float barWidth;

    private int barCount;

    private float barGap;

    /**
     * Per-bar vertical scale factors, written by the animator listeners and read by draw.
     */
    private float[] scales;

    private LineShape[] bars;

    private ValueAnimator[] animators;

    public LineScaleIndicator(int barCount) throws InvalidBarCountException {
        if (barCount < 3 || barCount > 5)
            throw new InvalidBarCountException();
        this.barCount = barCount;

        bars = new LineShape[barCount];
        scales = new float[barCount];
        // full height until each bar's animation begins
        Arrays.fill(scales, 1);
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < barCount; i++) {
            canvas.save();
            // Every bar is built at the same x, so this translation alone spaces them, moving bar
            // i by i times (barWidth + barGap).
            canvas.translate(i * (barWidth + barGap), 0);
            // Scaling about center.y keeps each bar vertically centred as it grows.
            canvas.scale(1, scales[i], bars[i].getStartPoint().x, center.y);
            bars[i].draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void prepare() {
        // Example: width 80 with 4 bars gives barWidth 10, barGap 2.5 and startX (80 - 40 - 7.5) /
        // 2 + 5 = 21.25.
        barWidth = width / (barCount * 2);
        barGap = barWidth / 4;

        // centers the row of bars horizontally
        float startX = (width - barWidth * barCount - barGap * (barCount - 1)) / 2 + barWidth / 2;
        for (int i = 0; i < barCount; i++) {
            bars[i] = new LineShape();
            bars[i].setPaint(paint);
            bars[i].setStrokeWidth(barWidth);
            // Before scaling, each bar spans half the height, from a quarter above the centre to a
            // quarter below it.
            bars[i].setStartPoint(new PointF(startX, center.y - height / 4.0F));
            bars[i].setEndPoint(new PointF(startX, center.y + height / 4.0F));
        }
    }

    @Override
    public void startAnimation() {
        // a new start replaces the running animations
        if (animators != null) {
            for (ValueAnimator animator : animators) animator.cancel();
        }
        animators = new ValueAnimator[barCount];
        for (int i = 0; i < barCount; i++) {
            final int index = i;
            // The scale runs from 1 to 1.5 and back over 1000 ms and repeats without end, and the
            // 120 ms step per index makes the bars pulse one after another.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 1.5f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setStartDelay(i * 120);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    // Each update asks for a redraw only if a listener is set.
                    if (redrawListener != null)
                        redrawListener.onRedraw();
                }
            });
            animators[i] = scaleAnim;
            scaleAnim.start();
        }
    }
}
