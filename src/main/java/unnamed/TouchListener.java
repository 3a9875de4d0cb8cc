package unnamed;

import android.view.MotionEvent;

/**
 * Generic listener for touch events.
 */
public interface TouchListener {
	void handleTouch(MotionEvent event);
}
