package unnamed;

import android.graphics.Canvas;

/**
 * Drawable item that can be positioned, reset and drawn with an alpha.
 */
public interface Animated {

    void reset();

    void setPosition(int left, int top);

    int getHeight();

    int getWidth();

    void draw(Canvas canvas, int alpha, int extraTopOffset);

    void setListener(Tile hitObject);

}
