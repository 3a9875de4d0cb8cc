package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

/**
 * Tile that caps speed at 10 and speeds the ball up while it is inside, and stays near, so it
 * is ticked, meanwhile.
 */
public class TimeBonus extends RectangleHitObject {

    private boolean active;
    private final Bitmap image;

    public TimeBonus(App app, Rect bounds, int imageId) {
        super(app, bounds);
        image = loadBitmap(imageId);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, bounds.left, bounds.top, null);
    }

    public boolean update(int elapsedTimeMs) {
        if (inside) {

            ball.setSpeedLimit(10);

            active = true;
            // Scales velocity by 1 plus elapsed seconds: a 50 ms step multiplies by 1.05,
            // truncated to int.
            float speedAdjust = elapsedTimeMs * 1.0f / 1000 + 1f;
            int newSpeedX = (int) (ball.getThrustX() * speedAdjust);
            ball.setThrustX(newSpeedX);
            int newSpeedY = (int) (ball.getThrustY() * speedAdjust);
            ball.setThrustY(newSpeedY);
        } else if (active){
            ball.setSpeedLimit(100);
            active = false;
        }
        return false;
    }
    
    @Override
    public boolean isNear(int left, int top, int right, int bottom) {
        if (active) {
            // stays near, and is ticked, while active
            return true;
        }
        return super.isNear(left, top, right, bottom);
    }

}
