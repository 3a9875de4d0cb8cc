/*
 * Base of every grid cell. It keeps the App, its pixel bounds, the App's current Level and that
 * level's controller as ball, all captured at construction. A tile therefore holds whichever
 * session and controller existed when it was built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

public abstract class Tile {
    protected final GameController ball;
    protected final App app;
    protected final Rect bounds;
    protected final Level scene;

    public Tile(App app, Rect bounds) {
        this.app = app;
        this.scene = app.getGameSession();
        this.bounds = bounds;
        ball = scene.getController();
    }

    public abstract void draw(Canvas canvas);

    public Rect getBounds() {
        return bounds;
    }

    protected Bitmap loadBitmap(int id) {
        // All tile bitmaps come from the shared cache in RGB565 form.
        return BitmapCache.getInstance().getBitmapRgb565(id);
    }

}
