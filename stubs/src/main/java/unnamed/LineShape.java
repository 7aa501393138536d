// Stand-in for MKLoader's Line: a line between two points.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class LineShape {

    private Paint paint;
    private PointF startPoint;
    private PointF endPoint;

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setStartPoint(PointF point) {
        startPoint = point;
    }

    public void setEndPoint(PointF point) {
        endPoint = point;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }
}
