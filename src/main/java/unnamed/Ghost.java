/*
 * Floor tile that reacts to the ball. On first entry it plays a seven-frame animation that holds
 * on its last frame, and it then draws one spawn image picked at construction. While that last
 * frame shows and the ball's player position is within the tile inset by 5 px per side, a
 * SpriteAnimation runs from the ball's fixed-point centre toward the tile centre. Once that
 * animation's progress passes 999, the level fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

public class Ghost extends AnimatedObject {

    public static final int[] frames = new int[]{R.drawable.fe1, R.drawable.fe2, R.drawable.fe3, R.drawable.fe4,
            R.drawable.fe5, R.drawable.fe6, R.drawable.fe7};

    public static final int[] spawnFrames = new int[]{R.drawable.fe7, R.drawable.ff1, R.drawable.ff2, R.drawable.ff3};

    private SpriteAnimation floor;
    private final int frameIndex;
    private boolean visible;
    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;

    public Ghost(App app, Rect bounds) {
        super(app, bounds, frames, 150);
        animation.setHoldLastFrame(true);
        // Picks a random index from 0 to 3 into spawnFrames, fixed for the tile's lifetime.
        frameIndex = (int) (Math.random() * spawnFrames.length);
        minX = bounds.left + 5;
        minY = bounds.top + 5;
        maxX = bounds.right - 5;
        maxY = bounds.bottom - 5;
    }

    private void handleFloor(int elapsedTimeMs, int x, int y) {
        if (floor == null) {
            // The target is the tile centre scaled by 1000, matching the fixed-point centre
            // coordinates of the ball. The animation is created only once and reused on later
            // ticks, so the tick sound plays once.
            floor = new SpriteAnimation(ball, x, y, 1000 * (bounds.left + bounds.right) / 2, 1000
                    * (bounds.top + bounds.bottom) / 2);
            SoundManager.playTick();
        }
        floor.advance(elapsedTimeMs);
        if (floor.getProgress() > 999) {
            app.getGameController().fail("Ouch, where's the floor?");
        }
    }

    public void draw(Canvas canvas) {
        // On the held last frame, the random spawn image replaces the animation frame.
        Bitmap bitmap = animation.isAtLastFrame() ? loadBitmap(spawnFrames[frameIndex]) : animation.currentFrame();
        canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean update(int elapsedTimeMs) {
        boolean animated = false;
        if (inside) {
            // The first tick inside starts the animation and plays an alert. Later ticks, or any
            // tick once the last frame is reached, advance it instead.
            if (wasInside || animation.isAtLastFrame()) {
                // visible is read before advance, so the floor check uses the frame that was shown
                // at the start of this tick.
                visible = animation.isAtLastFrame();
                animated = animation.advance(elapsedTimeMs);
                if (visible) {
                    // floor handling
                    int centerX = ball.getPlayerX();
                    int centerY = ball.getPlayerY();
                    if (centerX >= minX && centerX <= maxX && centerY >= minY && centerY <= maxY) {
                        handleFloor(elapsedTimeMs, ball.getCenterFixedX(), ball.getCenterFixedY());
                    }
                }
            } else {
                animation.startIfIdle();
                SoundManager.playAlert();
                animated = true;
            }
        }

        return animated;
    }

}
