/*
 * Static icon that, on the update where the hit flag turns on, resets every ToggleObject among the
 * session's tiles to its default and shows a floating message. update always returns false, so
 * redraws of the reset pylons come from their own changed flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

public class StreamDisturbanceTrigger extends RectangleHitObject {

	private final Bitmap bitmap;

	public StreamDisturbanceTrigger(App app, Rect areaRect) {
		super(app, areaRect);
		this.bitmap = loadBitmap(R.drawable.ugh);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
	}

	@Override
	public boolean update(int dt) {
		if (inside && !wasInside) {
			Tile[][] tiles = app.getGameSession().getTiles();
			for (Tile[] row : tiles) {
				for (Tile t : row) {
					if (t instanceof ToggleObject) {
						((ToggleObject) t).reset();
					}
				}
			}

			app.getGameController().getGameView().addFloatingText("Energy stream disturbed", Color.WHITE, 18);
		}
		return false;
	}

}
