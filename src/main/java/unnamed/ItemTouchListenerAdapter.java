package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies empty onTouchEvent and onRequestDisallowInterceptTouchEvent, so subclasses implement
 * only onInterceptTouchEvent.
 */
public abstract class ItemTouchListenerAdapter implements RecyclerView.OnItemTouchListener {
	@Override
	public void onRequestDisallowInterceptTouchEvent( boolean disallowIntercept ) {
	}

	@Override
	public void onTouchEvent( RecyclerView view, MotionEvent e ) {
	}
}
