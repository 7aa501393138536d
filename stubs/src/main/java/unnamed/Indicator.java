// Stand-in for MKLoader's LoaderView: a loading animation drawn in a box of the given size.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class Indicator {

    protected float width;
    protected float height;
    protected PointF center;
    protected Paint paint;
    protected RedrawListener redrawListener;

    public abstract void draw(Canvas canvas);

    /** Sets up the shapes for width, height and center. */
    public abstract void prepare();

    public abstract void startAnimation();

    /** The view showing the indicator; it redraws when told. */
    public interface RedrawListener {
        void onRedraw();
    }
}
