/*
 * Hit object drawn as a bitmap that pulls in the ball. Once the ball's center comes within maxDist
 * of the object's center, a SpriteAnimation toward that center starts with a sound, and the level
 * fails when its progress passes 999. Positions are fixed-point, 1000 units per pixel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

public class Whirlpool extends RectangleHitObject {
	private final Bitmap bitmap;
	private final int centerX;
	private final int centerY;
	private final Long radiusSquared;
	private SpriteAnimation child;
	
	public Whirlpool(final App app, final Rect bounds, final int backdrop, final int maxDist) {
		super(app, bounds);
		// Kept as a long because the square overflows int: maxDist 50 gives 50000 * 50000 =
		// 2,500,000,000.
		radiusSquared = (long) (maxDist * 1000) * (maxDist * 1000);
		bitmap = loadBitmap(backdrop);
		centerX = ((bounds.left + bounds.right) * 1000) / 2;
		centerY = ((bounds.top + bounds.bottom) * 1000) / 2;
	}

	private void advanceChild(final int elapsed, final int x, final int y) {
		if (child == null) {
			// Created once, on the first capture; later updates only advance it.
			child = new SpriteAnimation(ball, x, y, centerX, centerY);
			SoundManager.playWhoosh();
		}
		child.advance(elapsed);
		if (child.getProgress() > 999) {
			app.getGameController().fail("The Gods have taken you");
		}
	}
	
	@Override
	public void draw(final Canvas canvas) {
		canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
	}

	@Override
	public boolean update(final int elapsed) {
		if (radiusSquared != null) {
			final int bx = ball.getCenterFixedX();
			final int by = ball.getCenterFixedY();
			if (Geometry.squaredDistance(centerX, centerY, bx, by) < radiusSquared) {
				advanceChild(elapsed, bx, by);
			}
		}
		else if (inside) {
			advanceChild(elapsed, ball.getCenterFixedX(), ball.getCenterFixedY());
		}
		return false;
	}
}
