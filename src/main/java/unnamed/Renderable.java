/*
 * Anything that can draw itself onto a given Canvas through draw2.
 */
package unnamed;

import android.graphics.Canvas;

public interface Renderable {

    void draw2(Canvas canvas);

}
