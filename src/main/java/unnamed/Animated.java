package unnamed;

import android.graphics.Canvas;

/**
 * The level's ground: sized to the view, drawn at an offset, with a tile redrawn on demand;
 * reset frees it.
 */
public interface Animated {

    void reset();

    void setViewSize(int width, int height);

    int getHeight();

    int getWidth();

    void draw(Canvas canvas, int offsetX, int offsetY);

    void redrawTile(Tile tile);

}
