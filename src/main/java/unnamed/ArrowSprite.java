package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

/**
 * One-way tile: the ball's speed against the arrow direction is cancelled, with a bounce sound
 * and a fade animation.
 */
public class ArrowSprite extends RectangleHitObject {

    private final int dx;
    private final int dy;
    private final Bitmap icon;
    private final FadeBitmap arrowAnimation;

    public ArrowSprite(App app, Rect bounds, int dx, int dy) {
        super(app, bounds);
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

    private void bounceBack() {
        ball.clearTouch();
        SoundManager.playBounce();
        arrowAnimation.restart(750);
    }

    @Override
    public void draw(Canvas canvas) {
        arrowAnimation.draw(canvas, bounds.left, bounds.top);
    }

    @Override
    public boolean update(int updateTimeMillis) {
        if (inside) {
            if (dx != 0) {
                final int thrustX = ball.getThrustX();
                // A negative product means the speed points opposite the arrow, e.g. dx = 1 and
                // thrustX = -30 adds 30, back to zero.
                if (dx * thrustX < 0) {
                    ball.addThrustX(-thrustX);
                    bounceBack();
                }
            }
            if (dy != 0) {
                final int thrustY = ball.getThrustY();
                if (dy * thrustY < 0) {
                    ball.addThrustY(-thrustY);
                    bounceBack();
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
    public boolean isNear(int left, int top, int right, int bottom) {
        // Stays near, and is ticked, while the fade runs.
        return arrowAnimation.isFading() || super.isNear(left, top, right, bottom);
    }

}
