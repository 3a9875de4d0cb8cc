/*
 * Base for tiles that react to the ball: tick works out whether the ball is inside the tile's
 * bounds, lets the subclass's update act on that, then keeps the result for the next tick.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

/**
 * A tile with a hit box around its bounds.
 */
public abstract class RectangleHitObject extends Tile implements InputListener {

  protected Bounds hitBox;
  protected boolean inside;
  protected boolean wasInside;

  public RectangleHitObject(App app, Rect bounds) {
    super(app, bounds);
    // The hit box includes the margin.
    int scaledMargin = ball.getRadius() * 1000;
    // Coordinates are scaled by 1000 and grown by the ball radius on each side: left 10 with
    // radius 5 gives 5000.
    hitBox = new Bounds(bounds.left*1000-scaledMargin,bounds.top*1000-scaledMargin,bounds.right*1000+scaledMargin,bounds.bottom*1000+scaledMargin);
  }

	/**
	 * To be implemented in subclasses.
	 */
	public abstract boolean update(int elapsed);

  public boolean isNear(int x1, int y1, int x2, int y2) {
    return this.hitBox.overlapsWithMargin(x1, y1, x2, y2, 0);
  }

  public final boolean tick(int elapsed) {
    final int ballX = ball.getPlayerX();
    final int ballY = ball.getPlayerY();
    inside = ballX >= bounds.left && ballX <= bounds.right && ballY >= bounds.top && ballY <= bounds.bottom;
    final boolean result = update(elapsed);
    // Stored after update, so during update wasInside still holds the previous tick and entering
    // or leaving can be detected.
    wasInside = inside;
    return result;
  }

  @Override
  protected Bitmap loadBitmap(int resource) {
    return BitmapCache.getInstance().getBitmap(resource);
  }
}
