package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text that drifts away from where it started and fades out; time is the game time passed to
 * update, so it stands still while the level does.
 */
public class FloatingText {

	private static final int LIFETIME = 2000;

	private final int dx;
	private final int dy;
	private final int speed;
	private final Paint paint;
	private String text;
	private int startX;
	private int startY;
	/**
	 * Starts at LIFETIME, so a text counts as finished until start is called.
	 */
	private int age = LIFETIME;

	/**
	 * The text moves dx, dy times speed pixels per second.
	 */
	public FloatingText(int dx, int dy, int speed) {
		this.dx = dx;
		this.dy = dy;
		this.speed = speed;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/** Shows text centred at x with its baseline at y. */
	public void start(String text, int color, int x, int y, int size) {
		this.text = text;
		startX = x;
		startY = y;
		age = 0;
		paint.setColor(color);
		paint.setTextSize(size);
	}

	public void update(int ms, Canvas canvas) {
		if (!isFinished()) {
			age += ms;
			// Linear fade: at 500 ms alpha is 255 * 1500 / 2000 = 191. Past LIFETIME it stays 0.
			paint.setAlpha(255 * Math.max(0, LIFETIME - age) / LIFETIME);
			// Integer pixels: with dy -1 and speed 50, the text has risen 50 pixels after 1000 ms.
			float x = startX + dx * speed * age / 1000 - paint.measureText(text) / 2;
			canvas.drawText(text, x, startY + dy * speed * age / 1000, paint);
		}
	}

	public boolean isFinished() {
		return age >= LIFETIME;
	}

}
