package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

/**
 * Tile that caps speed at 10 and speeds the ball up while it is inside, and swallows touches
 * meanwhile.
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
        canvas.drawBitmap(image, bounds2.left, bounds2.top, null);
    }

    public boolean update(int elapsedTimeMs) {
        if (inside) {

            world.setSpeedLimit(10);

            active = true;
            // Scales velocity by 1 plus elapsed seconds: a 50 ms step multiplies by 1.05,
            // truncated to int.
            float speedAdjust = elapsedTimeMs * 1.0f / 1000 + 1f;
            int newSpeedX = (int) (world.getThrustX() * speedAdjust);
            world.setThrustX(newSpeedX);
            int newSpeedY = (int) (world.getThrustY() * speedAdjust);
            world.setThrustY(newSpeedY);
        } else if (active){
            world.setSpeedLimit(100);
            active = false;
        }
        return false;
    }
    
    @Override
    public boolean onTouch(int nx, int ny, int nz, int pressure) {
        if (active) {
            // consume all input
            return true;
        }
        return super.onTouch(nx, ny, nz, pressure);
    }

}
