/*
 * Pickup that, when the hit flag is set while idle, starts a 10 second timer, raises the game
 * controller's reverse counter by one, shows a floating note and plays music. When the timer runs
 * out, the counter drops by one again. update returns true on both changes, draw picks the active
 * or inactive icon, and isNear keeps the object redrawn while the timer runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

public class ReverseMotionPowerup  extends RectangleHitObject {
	
	private boolean active;
	private int remaining;

	private final Bitmap activeBitmap;
	private final Bitmap inactiveBitmap;
	
	public ReverseMotionPowerup(App app, Rect areaRect) {
		super(app, areaRect);
		this.activeBitmap = loadBitmap(R.drawable.reverse_icon_active);
		this.inactiveBitmap = loadBitmap(R.drawable.reverse_icon);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(active ? activeBitmap : inactiveBitmap, bounds.left, bounds.top, null);
	}

	@Override
	public boolean update(int dt) {
		if (remaining > 0) {
			remaining -= dt;
			// remaining is clamped to 0 because a new start needs exactly 0. That update returns
			// early, so a new start waits until the next update.
			if (remaining <= 0) {
				remaining = 0;
				active = false;
				app.getGameController().adjustReverseCounter(-1);
				return true;
			}
		}
		
		if (inside && remaining == 0) {
			remaining = 10000;
			active = true;
			app.getGameController().adjustReverseCounter(1);
			app.getGameController().getGameView().addFloatingText("Motion energy reversed (10s)", -16016, 18);
			SoundManager.playMusic();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isNear(int x1, int y1, int x2, int y2) {
		return remaining > 0 || super.isNear(x1, y1, x2, y2);
	}

}
