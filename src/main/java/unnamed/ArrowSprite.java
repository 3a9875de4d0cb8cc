package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

/**
 * Touch zone that snaps the world scroll back when it is moved against the arrow direction, with a
 * bounce sound and a fade animation.
 */
public class ArrowSprite extends RectangleHitObject {

    private final int dx;
    private final int dy;
    private final Bitmap icon;
    private final FadeBitmap arrowAnimation;

    public ArrowSprite(App controller, Rect bounds, int dx, int dy) {
        super(controller, bounds);
        this.dx = dx;
        this.dy = dy;
        final int icon;
        final int arrow;
        // Horizontal wins: a nonzero dx picks left or right even if dy is also set; both zero is
        // rejected.
        if (dx < 0) {
            icon = R.drawable.icon_arrow_left;
            arrow = R.drawable.icon_arrow_left_arrow;
        } else if (dx > 0) {
            icon = R.drawable.icon_arrow_right;
            arrow = R.drawable.icon_arrow_right_arrow;
        } else if (dy < 0) {
            icon = R.drawable.icon_arrow_up;
            arrow = R.drawable.icon_arrow_up_arrow;
        } else if (dy > 0) {
            icon = R.drawable.icon_arrow_down;
            arrow = R.drawable.icon_arrow_down_arrow;
        } else {
            throw new IllegalArgumentException();
        }
        this.icon = loadBitmap(icon);
        Bitmap arrowBitmap = loadBitmap(arrow);
        arrowAnimation = new FadeBitmap(this.icon, arrowBitmap);
    }

    private void stepScroll() {
        world.clearTouch();
        SoundManager.playBounce();
        arrowAnimation.restart(750);
    }

    @Override
    public void draw(Canvas canvas) {
        arrowAnimation.draw(canvas, bounds2.left, bounds2.top);
    }

    @Override
    public boolean update(int updateTimeMillis) {
        if (inside) {
            if (dx != 0) {
                final int scrollX = world.getThrustX();
                // A negative product means the scroll points opposite the arrow, e.g. dx = 1 and
                // scrollX = -30 moves the world by +30 back to zero.
                if (dx * scrollX < 0) {
                    world.moveX(-scrollX);
                    stepScroll();
                }
            }
            if (dy != 0) {
                final int scrollY = world.getThrustY();
                if (dy * scrollY < 0) {
                    world.moveY(-scrollY);
                    stepScroll();
                }
            }
            // redraw once when enter
            return !wasInside;
        } else if (arrowAnimation.isFading()) {
            // keep redrawing if animation is still running
            arrowAnimation.advance(updateTimeMillis);
            return true;
        } else {
            // otherwise redraw only if we have been inside before
            return wasInside;
        }
    }

    @Override
    public boolean onTouch(int index, int x, int y, int pressure) {
        // Touches are consumed while the fade runs, so the arrow cannot be retriggered
        // mid-animation.
        return arrowAnimation.isFading() || super.onTouch(index, x, y, pressure);
    }

}
