/*
 * Pylon switch with states 1 and 2 that starts at defaultState. When the hit flag turns on, state
 * 1 moves to 2 with the forward animation and a chime. A toggleable pylon in any other state
 * returns to 1 with the reverse animation and a tick. The ball's animation is switched to match.
 * The shared ToggleRefresher, which carries this pylon as owner, is dispatched on the level's
 * event dispatcher after the animation stops, or at once by reset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

public class ToggleObject extends RectangleHitObject {

	private static final int[] oneWayFrames = { R.drawable.pylon0, R.drawable.pylon2 };
	private static final int[] toggleFrames = { R.drawable.pylon1, R.drawable.pylon3 };
	private static final int[] framesReverse = { R.drawable.pylon3, R.drawable.pylon1 };

	private final boolean toggleable;
	private final int defaultState;
	private int state;
	/**
	 * Set when a switch starts and cleared once the refresher has been dispatched after the
	 * animation ends.
	 */
	private boolean notifyPending;
	private final FrameAnimation reverseAnimation;
	private final FrameAnimation forwardAnimation;
	private FrameAnimation current;

	private final ToggleRefresher refresher;

	/**
	 * Set by reset so the next update and isNear ask for a redraw; cleared on draw.
	 */
	private boolean changed;

	public ToggleObject(App app, Rect areaRect, int defaultState, boolean toggleable) {
		super(app, areaRect);
		this.defaultState = defaultState;
		this.state = defaultState;
		this.toggleable = toggleable;

		int[] frames;
		if (toggleable) {
			frames = toggleFrames;
			reverseAnimation = new FrameAnimation(app, framesReverse, 75, false);
			reverseAnimation.setHoldLastFrame(true);
		} else {
			frames = oneWayFrames;
			reverseAnimation = null;
		}
		forwardAnimation = new FrameAnimation(app, frames, 75, false);
		forwardAnimation.setHoldLastFrame(true);
		current = forwardAnimation;

		refresher = new ToggleRefresher(this);
	}

	public int getState() {
		return state;
	}

	@Override
	public void draw(Canvas canvas) {
		if (changed) {
			changed = false;
		}
		Bitmap b = current.currentFrame();
		canvas.drawBitmap(b, bounds.left, bounds.top, null);
	}

	@Override
	public boolean update(int dt) {
		// This local shadows the field; this.changed is the redraw flag set by reset.
		boolean changed;
		if (inside && !wasInside) {
			if (state == 1) {
				current = forwardAnimation;
				state = 2;
				ball.switchAnimation(true);
				SoundManager.playChime();
			} else if (toggleable) {
				current = reverseAnimation;
				state = 1;
				ball.switchAnimation(false);
				SoundManager.playTick();
			} else {
				// A non-toggleable pylon already in state 2 ignores further entries and reports
				// only a pending reset redraw.
				return this.changed;
			}
			current.start();
			notifyPending = true;
			changed = true;
		} else {
			changed = current.advance(dt);
			// The event waits until the animation has stopped playing, so listeners see the new
			// state only after the pylon has visibly switched.
			if (notifyPending && !current.isPlaying()) {
				app.getLevelState().events.dispatch(refresher);
				notifyPending = false;
			}
			// A redraw requested by reset keeps being reported here until draw clears the flag.
			changed |= this.changed;
		}
		return changed;
	}

	@Override
	public boolean isNear(int x1, int y1, int x2, int y2) {
		// keep redrawing until animation is done
		return changed || current.isPlaying() || hitBox.overlapsWithMargin(x1, y1, x2, y2, 0);
	}

	/**
	 * Acts only when the state differs from defaultState: it restores that state and the forward
	 * animation, dispatches the refresher at once, and flags a redraw. An unchanged pylon sends no
	 * event.
	 */
	public void reset() {
		if (state != defaultState) {
			state = defaultState;
			app.getLevelState().events.dispatch(refresher);
			current = forwardAnimation;
			current.reset();
			changed = true;
		}
	}

}
