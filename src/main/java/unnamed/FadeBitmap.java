package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * restart shows toBitmap, which fades back to fromBitmap as progress counts down from duration to
 * 0; a new instance starts at progress 0, showing only fromBitmap.
 */
public class FadeBitmap {
	private final Bitmap fromBitmap;
	private final Bitmap toBitmap;
	private final Paint paint;
	private int duration;
	private int progress;
	
	public FadeBitmap(Bitmap fromBitmap, Bitmap toBitmap) {
		this.fromBitmap = fromBitmap;
		this.toBitmap = toBitmap;
		this.paint = new Paint();
		this.duration = 255;
	}

	public void restart(int duration) {
		this.duration = duration;
		progress = duration;
	}
	
	public void draw(Canvas canvas, int x, int y) {
		if (progress == duration) {
			canvas.drawBitmap(toBitmap, x, y, null);
		} else if (progress == 0) {
			canvas.drawBitmap(fromBitmap, x, y, null);	
		} else {
			canvas.drawBitmap(fromBitmap, x, y, null);	
			// draw toBitmap with fade over fromBitmap
			paint.setAlpha(255*progress/duration);
			canvas.drawBitmap(toBitmap, x, y, paint);			
		}
	}
	
	public boolean isFading() {
		return progress > 0;
	}
	
	/**
	 * The parameter is the elapsed time to subtract, not the total duration; progress is clamped
	 * at 0 and true is returned once the fade has ended.
	 */
	public boolean advance(int duration) {
		progress -= duration;
		boolean stopped = progress <= 0;
		if (stopped) {
			progress = 0;
		}
		return stopped;
	}
	
}
