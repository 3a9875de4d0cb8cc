/*
 * Draws one bitmap with its top-left corner at the tile bounds' top-left corner. The bitmap is
 * loaded once from a resource id when the tile is built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

public class BitmapTile extends Tile {

    private final Bitmap bitmap;

    public BitmapTile(App app, Rect bounds, int resource) {
        super(app, bounds);
        this.bitmap = loadBitmap(resource);
    }

    @Override
    public void draw(Canvas c) {
        c.drawBitmap(this.bitmap, this.bounds.left, this.bounds.top, null);
    }

}
