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
	private final Bitmap scoreIcon;
	private final Paint textPaint;
	private final Paint shadowPaint;
	private int lastScore;
	private int lastSeconds;
	private int offsetX;
	private String scoreText;
	private String secondsText;
	
	public Hud(final App app) {
		world = app.getGameSession();
		final BitmapCache cache = BitmapCache.getInstance();
		clockIcon = cache.getBitmap(R.drawable.icon_clock);
		scoreIcon = cache.getBitmap(R.drawable.icon_target);
		lastSeconds = -1;
		lastScore = -1;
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

	private void drawScore(final Canvas canvas) {
		final int score = world.getRemainingGoal();
		canvas.drawBitmap(scoreIcon, 0, 3, null);
		// Text is rebuilt only when the value changes. The -1 start forces it to be built on the
		// first draw for non-negative scores.
		if (lastScore != score) {
			scoreText = Integer.toString(score);
		}
		// Text is centred on x 72. The shadow is drawn one pixel right and down first, so the text
		// paints over it.
		final float x = 72 - textPaint.measureText(scoreText) / 2f;
		canvas.drawText(scoreText, x + 1, 36, shadowPaint);
		canvas.drawText(scoreText, x, 35, textPaint);
		lastScore = score;
	}
	
	private void drawTime(final Canvas canvas) {
		// Adding 300 rounds up the last 0.7 s of each second: 1700 ms shows 2, and 699 ms shows 0.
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
		// Positions the clock so that its icon ends at x.
		offsetX = x - clockIcon.getWidth();
	}
	
	public void draw(final Canvas canvas) {
		drawScore(canvas);
		drawTime(canvas);
	}
}
