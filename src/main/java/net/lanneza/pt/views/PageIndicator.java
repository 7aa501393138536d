/*
 * Draws a centred row of dot outlines near the bottom of the view and fills the dot of the current
 * page. The fill cross-fades into the next dot as percent rises from 0 toward 1. Sizes come from
 * onSizeChanged through computeLayout, and page, count and percent come from the setters. Only
 * setCurrentPage asks for a redraw.
 */
package net.lanneza.pt.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import net.lanneza.pt.R;

import unnamed.AppUtils;

public class PageIndicator extends View {
    private Paint whitePaint;
    private Paint primaryPaint;
    private int count;
    private float dotSize, dotSpacing, startX, centerY, contentWidth;
    private int viewWidth, viewHeight;
    private float percent;
    private int currentPage;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void computeLayout() {
        // Spacing falls only between dots. For example, 3 dots of 8dp with 10dp gaps take up
        // 3*18-10 = 44dp. startX is the first dot's centre, half a dot inside the row.
        contentWidth = count * (dotSize + dotSpacing) - dotSpacing;
        startX = (viewWidth - contentWidth) / 2 + dotSize / 2;
        // Dots sit 90% of the way down, so in a 200px tall view their centres are at y = 180.
        centerY = ((float) 0.9) * viewHeight;
    }

    private void initPaints(Context context) {
        dotSpacing = AppUtils.dpToPx(context, 10);
        dotSize = AppUtils.dpToPx(context, 8);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);

        primaryPaint = new Paint();
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setColor(ResourcesCompat.getColor(this.getResources(), R.color.colorPrimary, null));
        primaryPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        for (int i = 0; i < count; i++) {
            boolean fill = false;
            if (i == currentPage) {
                fill = true;
                // The fill moves from the current dot to the next: percent 0.25 gives alpha 191
                // here and 63 on the next dot. Both fills share primaryPaint, so its alpha is set
                // just before each draw.
                primaryPaint.setAlpha((int) ((1 - percent) * 255));
            }
            // On the last page no index equals currentPage + 1, so the fill only fades out.
            if (percent > 0 && i == currentPage + 1) {
                fill = true;
                primaryPaint.setAlpha((int) (percent * 255));
            }
            // The white circle is drawn first, so a partly transparent fill shows white beneath
            // it.
            canvas.drawCircle(startX + i * (dotSize + dotSpacing), centerY, dotSize / 2, whitePaint);
            if (fill) {
                canvas.drawCircle(startX + i * (dotSize + dotSpacing), centerY, dotSize / 2, primaryPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // startX is computed only here, so it uses the count that was set before the latest size
        // change.
        computeLayout();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        this.invalidate();
    }

    public void setIndicatorsCount(int indicatorsCount) {
        count = indicatorsCount;
    }

    /**
     * percent is only stored, not redrawn, so it shows at the next draw, such as the one
     * setCurrentPage triggers.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

}
