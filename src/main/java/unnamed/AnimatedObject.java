/*
 * Draws a rectangular hit object as a frame animation that starts when the inherited inside flag
 * turns on after being off, and advances on each later update. update and isNear report when a
 * redraw is needed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

public class AnimatedObject extends RectangleHitObject {

	protected FrameAnimation animation;

	public AnimatedObject(App app, Rect areaRect, int[] frameResIds, int frameDelay) {
		super(app, areaRect);
		animation = new FrameAnimation(app, frameResIds, frameDelay, false);
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap b = animation.currentFrame();
		canvas.drawBitmap(b, bounds.left, bounds.top, null);
	}

	@Override
	public boolean update(int dt) {
		// Only the entering update restarts the animation. Staying inside or outside just advances
		// it.
		if (inside && !wasInside) {
			animation.start();
			return true;
		} else {
			return animation.advance(dt);
		}
	}

	@Override
	public boolean isNear(int x1, int y1, int x2, int y2) {
		// keep redrawing until animation is done
		return animation.isPlaying() || hitBox.overlapsWithMargin(x1, y1, x2, y2, 0);
	}

}
