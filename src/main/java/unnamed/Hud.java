/*
 * Draws the heads-up display: the remaining goal count beside a target icon at the left edge, and
 * the remaining seconds beside a clock icon at offsetX. Each number is centered on a fixed x by
 * subtracting half its measured width. It is drawn twice, first as a translucent black copy one
 * pixel right and down, then in white on top. The text strings are cached and rebuilt only when
 * their value changes. If setOffsetX is never called, the clock sits at x 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

public class Hud {
	private final Level world;
	private final Bitmap clockIcon;
	private final Bitmap goalIcon;
	private final Paint textPaint;
	private final Paint shadowPaint;
	private int lastRemainingGoal;
	private int lastSeconds;
	private int offsetX;
	private String remainingGoalText;
	private String secondsText;
	
	public Hud(final App app) {
		world = app.getGameSession();
		final BitmapCache cache = BitmapCache.getInstance();
		clockIcon = cache.getBitmap(R.drawable.icon_clock);
		goalIcon = cache.getBitmap(R.drawable.icon_target);
		lastSeconds = -1;
		lastRemainingGoal = -1;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		textPaint.setTextSize(20);
		textPaint.setColor(0xFFFFFFFF);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		shadowPaint.setTextSize(20);
		shadowPaint.setColor(0x66000000);
	}

	private void drawRemainingGoal(final Canvas canvas) {
		final int remainingGoal = world.getRemainingGoal();
		canvas.drawBitmap(goalIcon, 0, 3, null);
		// Text is rebuilt only when the value changes. The -1 start forces it to be built on the
		// first draw for non-negative values.
		if (lastRemainingGoal != remainingGoal) {
			remainingGoalText = Integer.toString(remainingGoal);
		}
		final float x = 72 - textPaint.measureText(remainingGoalText) / 2f;
		canvas.drawText(remainingGoalText, x + 1, 36, shadowPaint);
		canvas.drawText(remainingGoalText, x, 35, textPaint);
		lastRemainingGoal = remainingGoal;
	}
	
	private void drawTime(final Canvas canvas) {
		// Rounds up from seven tenths of a second: 1700 ms gives 2000 / 1000 = 2, and 699 ms gives
		// 0.
		final int seconds = (world.getTimeRemaining() + 300) / 1000;
		canvas.drawBitmap(clockIcon, offsetX, 1, null);
		if (lastSeconds != seconds) {
			secondsText = Integer.toString(seconds);
		}
		final float x = offsetX + 65 - textPaint.measureText(secondsText) / 2f;
		canvas.drawText(secondsText, x + 1, 36, shadowPaint);
		canvas.drawText(secondsText, x, 35, textPaint);
		lastSeconds = seconds;
	}
	
	public void setOffsetX(final int x) {
		// Places the clock icon so its right edge ends at x.
		offsetX = x - clockIcon.getWidth();
	}
	
	public void draw(final Canvas canvas) {
		drawRemainingGoal(canvas);
		drawTime(canvas);
	}
}
