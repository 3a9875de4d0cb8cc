/*
 * Wall cell that draws one bitmap and owns a PathFinder body in ×1000 fixed-point coordinates,
 * inset from the tile bounds. WallLinker later closes the sides of that body that face another
 * wall or the grid edge.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

public class WallTile extends Tile {

    private final PathFinder body;
    private final Bitmap image;

    public WallTile(App app, Rect bounds, int imageId) {
        super(app, bounds);
        this.image = loadBitmap(imageId);
        // For bounds 0 to 63 on both axes, the body spans x 2000 to 59000 and y 3000 to 60000.
        body = new PathFinder((bounds.left + 2) * 1000, (bounds.top + 3) * 1000, (bounds.right - 5 + 1) * 1000,
                (bounds.bottom - 4 + 1) * 1000, false, true, false);
    }

    public PathFinder getBody() {
        return body;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, bounds.left, bounds.top, null);
    }

}
