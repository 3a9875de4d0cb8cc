/*
 * Scroll view that, for each touch gesture, decides from its movement whether the gesture scrolls
 * this view or goes to a child view. onTouchEvent keeps a small state machine in state. Down, up
 * and cancel reset it to IDLE. The first move records a start point and sets UNDECIDED. Later
 * moves choose FORWARD or SCROLL once one axis clearly dominates. While the state is undecided,
 * move events reach neither target.
 */
package de.greenrobot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import kumpa.TouchState;

public class TouchForwarderScrollView extends ScrollView {

	private View childView;
	private float lastX;
	private float lastY;
	private TouchState state;

	public TouchForwarderScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		state = TouchState.IDLE;
	}

	public TouchForwarderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		state = TouchState.IDLE;
	}

	public TouchForwarderScrollView(Context context) {
		super(context);
		state = TouchState.IDLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed = true;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			float x = ev.getX();
			float y = ev.getY();
			if (state == TouchState.IDLE) {
				lastX = x;
				lastY = y;
				state = TouchState.UNDECIDED;
			} else {
				if (state == TouchState.UNDECIDED) {
					// Decide by the dominant movement direction whether to scroll or forward
					float dx = Math.abs(x - lastX);
					float dy = Math.abs(y - lastY);
					// The reference point moves with each undecided event, so each check compares
					// only the latest step and not the whole drag.
					lastX = x;
					lastY = y;
					// A difference of 0.5 or less keeps the state undecided. For example, dx 3 and
					// dy 3.2 stay undecided, while dx 5 and dy 1 forward.
					if (Math.abs(dx - dy) > 0.5) {
						if (dx > dy) {
							state = TouchState.FORWARD;
						} else if (dx < dy) {
							state = TouchState.SCROLL;
						}
					}
				}
			}
		} else if (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			state = TouchState.IDLE;
		}
		// Non-move events and decided moves go on from here; an IDLE down or up reaches both this
		// view and the child.
		if (!(state == TouchState.UNDECIDED && action == MotionEvent.ACTION_MOVE)) {
			if (state != TouchState.FORWARD) {
				consumed = super.onTouchEvent(ev);
			}
			if (state != TouchState.SCROLL && childView != null) {
				// The event is moved into the child's coordinates: plus the scroll offset, minus the
				// child's left and top, for example x 300, scrollX 0 and left 20 give x 280.
				ev.setLocation(ev.getX() + getScrollX() - childView.getLeft(), ev.getY() + getScrollY()
						- childView.getTop());
				consumed = childView.onTouchEvent(ev);
			}

		}
		// Stays true when neither handler ran, such as for an undecided move, so later events of
		// the gesture keep arriving.
		return consumed;
	}

}
