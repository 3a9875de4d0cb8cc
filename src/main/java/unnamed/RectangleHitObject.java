package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

/**
 * A tile with a hit box around its bounds.
 */
public abstract class RectangleHitObject extends Tile implements InputListener {

	final protected Rect bounds2;
  protected Bounds hitBox;
  protected boolean inside;
  protected boolean wasInside;
  protected final GameController world;

  public RectangleHitObject(App app, Rect bounds) {
    super(app, bounds);
		bounds2 = bounds;

    // The hit box includes the margin.
    world = scene.getController();
    int scaledMargin = world.initDefaults() * 1000;
    hitBox = new Bounds(bounds2.left*1000-scaledMargin,bounds2.top*1000-scaledMargin,bounds2.right*1000+scaledMargin,bounds2.bottom*1000+scaledMargin);
  }

	/**
	 * To be implemented in subclasses.
	 */
	public abstract boolean update(int keyPressed);

  public boolean onTouch(int x1, int y1, int x2, int y2) {
    return this.hitBox.overlapsWithMargin(x1, y1, x2, y2, 0);
  }

  public final boolean onKey(int keyPressed) {
    final int ballX = world.getPlayerX();
    final int ballY = world.getPlayerY();
    inside = ballX >= bounds2.left && ballX <= bounds2.right && ballY >= bounds2.top && ballY <= bounds2.bottom;
    final boolean result = update(keyPressed);
    wasInside = inside;
    return result;
  }

  @Override
  protected Bitmap loadBitmap(int resource) {
    return BitmapCache.getInstance().getBitmap(resource);
  }
}
