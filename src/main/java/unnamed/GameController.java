/*
 * Draws the player ball as a looping frame animation at the world anchor position from
 * ThrustObject, optionally scaled about its center. Two animations share one frame list and differ
 * only in frame duration. switchAnimation picks one only while the current one is not playing, so
 * a running cycle is never cut off, and reset and the lifecycle calls all request the slower one.
 * Scale is held in thousandths, with 1000 meaning unscaled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import de.greenrobot.kumpa.R;

public class GameController extends ThrustObject {
	private static final int[] longFrames = { 
		R.drawable.ball00,
		R.drawable.ball01,
		R.drawable.ball02,
		R.drawable.ball03,
		R.drawable.ball04,
		R.drawable.ball05,
		R.drawable.ball04,
		R.drawable.ball03,
		R.drawable.ball02,
		R.drawable.ball01,
	};
	private static final int[] shortFrames = {
			R.drawable.ball00,
			R.drawable.ball02,
			R.drawable.ball04,
			R.drawable.ball05,
			R.drawable.ball04,
			R.drawable.ball02,
			R.drawable.ball00,
	};
	private final FrameAnimation slowAnim;
	private final FrameAnimation fastAnim;
	/**
	 * Starts as slowAnim.
	 */
	private FrameAnimation currentAnim;
	private Matrix matrix;
	/**
	 * Null until setAlpha; a null paint draws with default settings.
	 */
	private Paint paint;
	private int scale;

	public GameController(final Context context) {
		super(32, 32, (short) -16, (short) -17);
		slowAnim = new FrameAnimation(context, longFrames, 50, true);
		fastAnim = new FrameAnimation(context, longFrames, 20, true);
		currentAnim = slowAnim;
		scale = 1000;
	}

	void switchAnimation(final boolean faster) {
		if (currentAnim.isPlaying()) {
			return;
		}
		currentAnim = faster ? fastAnim : slowAnim;
		currentAnim.startIfIdle();
	}

	public short getRadius() {
		return 32 / 2;
	}
	
	public void setScale(final int scale) {
		this.scale = scale;
	}

	public void draw(final int elapsed, final Canvas canvas) {
		currentAnim.advance(elapsed);
		final Bitmap bitmap = currentAnim.currentFrame();
		final int offsetX = getWorldAnchorX();
		final int offsetY = getWorldAnchorY();
		// The matrix is created on the first scaled draw and reused afterwards.
		if (scale != 1000) {
			if (matrix != null) {
				matrix.reset();
			}
			else {
				matrix = new Matrix();
			}
			final float fscale = (float) scale / 1000;
			matrix.setScale(fscale, fscale);
			// Shifts the scaled bitmap by the share of the half-size gap it lost: if getWidth()/2
			// - getAnchorX() is 16 and scale is 500, dx = 16 * 500 / 1000 = 8 pixels.
			final int dx = (((getWidth() / 2 - getAnchorX()) * (1000 - scale)) / 1000);
			final int dy = (((getHeight() / 2 - getAnchorY()) * (1000 - scale)) / 1000);
			matrix.postTranslate(offsetX + dx, offsetY + dy);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		else {
			canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
		}
	}

	public void onBounce() {
		// nothing to do
	}

	public void reset(final boolean active) {
		switchAnimation(false);
	}

	public void setAlpha(final int alpha) {
		// A new Paint replaces the old one on each call.
		paint = new Paint();
		paint.setAlpha(alpha);
	}

	public void onPause() {
		switchAnimation(false);
	}

	public void onResume() {
		switchAnimation(false);
	}

	public void onStop() {
		switchAnimation(false);
	}

}
