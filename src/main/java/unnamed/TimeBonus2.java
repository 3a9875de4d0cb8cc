/*
 * One-shot pickup whose PickupIcon type selects the effect: score +1000 or +5000, or remaining
 * time changed by 10 or 30 seconds up or down. The first update with the hit flag set marks it
 * triggered, applies the effect and returns true. Later updates return false, and draw shows the
 * active icon. Each effect plays a sound and shows a floating text built in a reused StringBuffer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.view.GameView;

public class TimeBonus2 extends RectangleHitObject {

	private final PickupIcon type;
	private final Bitmap normalBitmap;
	private final Bitmap activeBitmap;
	private final StringBuffer text;

	private boolean triggered;

	public TimeBonus2(App app, Rect rect, PickupIcon type) {
		super(app, rect);
		this.type = type;
		this.normalBitmap = loadBitmap(type.resId);
		this.activeBitmap = loadBitmap(R.drawable.time_icon_active);
		text = new StringBuffer();
	}

	private void applyBonus() {
		// A type with no case here has no effect, but the pickup is still marked triggered.
		switch (type) {
		case SCORE_PLUS:
			applyScore(1000);
			break;
		case SCORE_PLUS2:
			applyScore(5000);
			break;
		case TIME_DOWN:
			applyTime(-10 * 1000);
			break;
		case TIME_DOWN2:
			applyTime(-30 * 1000);
			break;
		case TIME_UP:
			applyTime(10 * 1000);
			break;
		case TIME_UP2:
			applyTime(30 * 1000);
			break;
		}

	}

	private void applyTime(int change) {
		// Time is in milliseconds and never goes below 0: 5000 left with TIME_DOWN gives max(0,
		// -5000) = 0.
		int newTime = Math.max(0, scene.getTimeRemaining() + change);
		scene.setTimeRemaining(newTime);

		GameView v = app.getGameController().getGameView();
		text.setLength(0);
		int color;
		if (change > 0) {
			text.append('+');
			color = -331082;
			SoundManager.playBonus();
		} else {
			color = -7627589;
			SoundManager.playCountdown();
		}
		// The text shows the requested change, not the clamped one, so -10000 reads "-10 Seconds".
		// The minus comes from the number, and the plus is added only for gains.
		text.append(change / 1000);
		text.append(" Seconds");
		v.addFloatingText(text.toString(), color, 24);
	}

	private void applyScore(int change) {
		SoundManager.playPickup();
		scene.addScore(change);

		text.setLength(0);
		if (change >= 0) {
			text.append('+');
		}
		text.append(change);
		app.getGameController().getGameView().addFloatingText(text.toString(), -2375312, 24);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(triggered ? activeBitmap : normalBitmap, bounds.left, bounds.top, null);
	}

	@Override
	public boolean update(int dt) {
		boolean changed;
		if (!triggered && inside) {
			triggered = true;
			applyBonus();
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

}
