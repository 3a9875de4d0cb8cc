/*
 * Works in fixed-point units of 1/1000 px, like the ball's centre. update compares the squared
 * distance from the ball centre to a point inside the tile with the square of the ball radius plus
 * 25.5 px. Each tick in contact adds one point and pushes the ball away, and a contact while the
 * hit animation is idle also restarts that eight-frame animation with a sound and a 50 ms
 * vibration. draw2 shows the hit frames until 300 ms after the latest contact.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

/**
 * Bumper tile that pushes the ball away from its centre and plays a short hit animation.
 */
public class Sticky extends AnimatedObject implements Renderable, InputListener {

    private final int centerX;
    private final int centerY;
    private final int radius;
    private final int radiusSquared;
    private Bitmap image;
    private boolean hit;
    private final FrameAnimation anim;
    private long hitTime;

    public static final int[] idleFrames = new int[]{R.drawable.al};
    public static final int[] frames = new int[]{R.drawable.am, R.drawable.an, R.drawable.ao, R.drawable.ap, R.drawable.aq,
            R.drawable.ar, R.drawable.as, R.drawable.at};

    public Sticky(App app, Rect bounds) {
        super(app, bounds, idleFrames, 20);
        // The centre is 30.5 px right of and 31.5 px below the tile's top-left corner, scaled by
        // 1000.
        this.centerX = 1000 * bounds.left + 30500;
        this.centerY = 1000 * bounds.top + 31500;
        // With a 10 px ball, the radius is 35500 and its square is 1,260,250,000. For the square
        // to fit in an int, the ball radius must stay at most 20 px.
        this.radius = ball.getRadius() * 1000 + 25500;
        this.radiusSquared = radius * radius;
        image = loadBitmap(R.drawable.aum);
        hitBox = new Bounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        anim = new FrameAnimation(app, frames, 25, true);
    }

    public boolean update(int elapsedTimeMs) {
        int worldX = ball.getCenterFixedX();
        int worldY = ball.getCenterFixedY();
        boolean updated = false;
        // check distance
        if (Geometry.squaredDistance(centerX, centerY, worldX, worldY) <= radiusSquared) {
            scene.setScore(scene.getScore() + 1);
            // While the hit animation is still playing, a new contact neither restarts it nor
            // replays the sound and vibration.
            if (!anim.isPlaying()) {
                updated = true;
                anim.start();
                hit = true;
                SoundManager.playCollide();
                app.vibrate(50L);
            }
            int diffX = worldX - centerX;
            int diffY = worldY - centerY;
            // The new thrust keeps a fifth of the old one and adds 100 × the offset from the
            // centre. A ball 5 px to the right (diffX 5000) gains 500000 outward.
            ball.setThrustX(ball.getThrustX() / 5 + 100 * diffX);
            ball.setThrustY(ball.getThrustY() / 5 + 100 * diffY);
            ball.clearTouch();
            // Each tick in contact renews hitTime, which keeps the hit image on screen while
            // contact lasts.
            hitTime = System.currentTimeMillis();
        }
        // advance runs every tick, so the animation keeps moving after the ball has left.
        updated |= anim.advance(elapsedTimeMs);
        return updated;
    }

    public void draw2(Canvas canvas) {
        if (hit) {
            if (System.currentTimeMillis() - hitTime < 300) {
                image = anim.currentFrame();
                // The frame is centred on the tile point (32, 32), whatever its size.
                int x = bounds.left - image.getWidth() / 2 + 32;
                int y = bounds.top - image.getHeight() / 2 + 32;
                canvas.drawBitmap(image, x, y, null);
            } else {
                // Once 300 ms pass without contact, the hit image stops drawing until the next
                // contact.
                hit = false;
            }
        }
    }


}
