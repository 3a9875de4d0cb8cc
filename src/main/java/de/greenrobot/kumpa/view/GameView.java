/*
 * Draws one game frame per onDraw. It advances the controller's physics, centres a clamped camera
 * on the player, then draws the level, cached sprites, the player, enemies, the particle effect
 * and floating texts. It then removes the camera translation and draws the dim overlay, texts and
 * HUD in view coordinates. init(App) must run before the first size change or draw, since it
 * fetches the session, engine, controller and HUD that those use. While needsRedraw is set, each
 * frame invalidates itself for the next one.
 */
package de.greenrobot.kumpa.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Animated;
import unnamed.BitmapCache;
import unnamed.Enemy;
import unnamed.FloatingText;
import unnamed.GameController;
import unnamed.GameOverlayController;
import unnamed.Hud;
import unnamed.Level;
import unnamed.LevelStatus;
import unnamed.ParticleEmitter;
import unnamed.Renderable;
import unnamed.SoundManager;
import unnamed.Tile;

/**
 * Draws the level, its sprites, effects and overlay texts; touches steer the
 * player.
 */
public class GameView extends View {
	
	private Level game;
	/**
	 * Engine drawn as the background. Its width and height bound the camera.
	 */
	private Animated level;
	
	/**
	 * Built once on first draw from the hit objects; ones added or removed later are not picked
	 * up until this is reset to null.
	 */
	private List<Renderable> cachedSprites;	
	
	private Paint blackPaint, whitePaint;
	private Paint titlePaint;
	private Paint linePaint;
	
	private App app;
	private String title;
	private List<String> lines;
	private GameOverlayController controller;
	/**
	 * Alpha of the dimming layer. It starts at 0 and grows by 2 per frame to at most 100.
	 */
	private int fadeAlpha;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Camera translation of the current frame, also passed to level.draw.
	 */
	private int offsetY;
	private int offsetX;
	private ParticleEmitter effect;
	/**
	 * Time of the previous effect frame, used to compute each effect step.
	 */
	private long lastFrameTime;
	private boolean effectPlayed;
	private List<FloatingText> floatingTexts;
	private final StringBuffer textBuffer = new StringBuffer();
	private String hint = "";
	private String caption = "";
	private Hud hud;
	final String prefix = "";
	final String suffix = "";
	private boolean needsRedraw;

	public GameView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	public GameView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void drawFloatingTexts(int elapsed, Canvas canvas) {
		// The list exists only after the first addFloatingText call. Finished texts stay in it for
		// reuse.
		if(floatingTexts!=null) {
			int count = floatingTexts.size();
			for (int i = 0; i < count; i++) {
				floatingTexts.get(i).update(elapsed, canvas);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void drawSprites(final Canvas canvas) {
		// Only Tile objects that are also Renderable are kept.
		if (cachedSprites == null) {
			cachedSprites = new ArrayList<Renderable>();
			List<Tile> hitObjects = game.getHitObjects();
			for (int i = 0; i < hitObjects.size(); i++) {
				Tile mobile = hitObjects.get(i);
				if (mobile instanceof Renderable) {
					cachedSprites.add((Renderable) mobile);
				}
			}
		}

		for (int i = 0; i < cachedSprites.size(); i++) {
			cachedSprites.get(i).draw2(canvas);
		}
	}
	
	private void centerCamera(Canvas canvas, int leadX, int leadY) {
		// Example with a 480 px wide view and a 1000 px level: player x 100 gives 140, clamped to
		// 0; player x 900 gives -660, clamped to -520. The camera never shows past the level
		// edges. If the level is narrower than the view, the max step wins and the offset becomes
		// their positive difference.
		offsetX = -leadX + viewWidth / 2;
		offsetY = -leadY + viewHeight / 2;
		offsetX = Math.min(0, offsetX);
		offsetX = Math.max(-(level.getWidth() - viewWidth), offsetX);
		offsetY = Math.min(0, offsetY);
		offsetY = Math.max(-(level.getHeight() - viewHeight), offsetY);
		// Saved here and restored in onDraw, so offsets do not accumulate across frames and the
		// view's own position on the canvas is kept.
		canvas.save();
		canvas.translate(offsetX, offsetY);
	}
	
	private void drawOverlay(final Canvas canvas, long currentTime) {
		LevelStatus state = game.getState();
		// Dims the screen in every state except ACTIVE and SPAWING.
		if (state != LevelStatus.ACTIVE && state != LevelStatus.SPAWING) {
			if (fadeAlpha < 100) {
				fadeAlpha += 2;
			}
			canvas.drawARGB(fadeAlpha, 0, 0, 0);
		}
		// Text column layout with a 480 px high view: title at 190, lines from 230 in 30 px steps,
		// and the prompt 10 px below the slot after the last line.
		int y = viewHeight / 2 - 50;
		if (title != null) {
			drawCenteredText(canvas, title, y, titlePaint);
			y += 40;
		}
		if (state == LevelStatus.COMPLETED || state == LevelStatus.FAILED) {
			if (lines != null) {
				for (String line : lines) {
					drawCenteredText(canvas, line, y, linePaint);
					y += 30;
				}
			}
			// Drawn even when lines is null.
			drawCenteredText(canvas, "Tap screen to continue", y + 10, linePaint);
		}
	}

	private void drawCenteredText(Canvas canvas, String title, int y, Paint paint) {
		int width = (int) paint.measureText(title);
		int x = viewWidth / 2 - width / 2;
		// Shadow first, then the text itself
		paint.setColor(0x88000000);
		canvas.drawText(title, x + 2, y + 2, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawText(title, x, y, paint);
	}
	
	private void drawEffect(Canvas canvas, GameController ball) {
		if (effect != null) {
			// The particles follow the player every frame.
			effect.moveAll(ball.getPlayerX(), ball.getPlayerY());
			long time = System.currentTimeMillis();
			// The first step is measured from the time set in startEffect.
			int diff = (int) (time - lastFrameTime);
			lastFrameTime = time;
			effect.updateAndDraw(diff, canvas);
			int age = effect.getAge();
			// The sound plays once, 200 ms into the effect; the effect ends after 900 ms or when
			// its lead radius reaches 0, which hands control back to the controller.
			if (!effectPlayed && age > 200) {
				SoundManager.playIntro();
				effectPlayed = true;
			}
			// Ends the effect and hands control back to the controller.
			if (age > 900 || effect.getLeadRadius() == 0) {
				effect = null;
				this.controller.setActive();
			}
		}
	}

	public void startEffect() {
		int playerX = game.getController().getPlayerX();
		int playerY = game.getController().getPlayerY();
		BitmapCache cache = BitmapCache.getInstance();
		int[] ids = new int[] { R.drawable.keyz_01, R.drawable.keyz_02,
				R.drawable.keyz_03 };
		Bitmap[] bitmaps = new Bitmap[ids.length];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = cache.getBitmap(ids[i]);
		}
		effect = ParticleEmitter.create(bitmaps, 4, playerX, playerY, 450, -0.5,
				0.0031415926535897933, 1);
		// Starts the timer now, so the first effect step covers only the time since the effect was
		// created.
		lastFrameTime = System.currentTimeMillis();
		effectPlayed = false;
	}
	
	public void init(App app) {
		this.app = app;
		game = app.getGameSession();
		level = app.getGameEngine();
		controller = app.getGameController();
		blackPaint = new Paint();
		blackPaint.setColor(0xff000000);
		whitePaint = new Paint();
		whitePaint.setColor(0xffffffff);
		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setTextSize(30);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setTypeface(Typeface.DEFAULT_BOLD);
		linePaint.setTextSize(20);
		setFocusable(true);
		setFocusableInTouchMode(true);
		hud = new Hud(app);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void addFloatingText(String text, int color, int size) {
		// The list grows only when every existing text is still running.
		if (floatingTexts == null) {
			floatingTexts = new ArrayList<FloatingText>();
		}
		// Reuse a finished text if there is one
		FloatingText found = null;
		int count = floatingTexts.size();
		for (int i = 0; i < count; i++) {
			FloatingText floatingText = floatingTexts.get(i);
			if (floatingText.isFinished()) {
				found = floatingText;
				break;
			}
		}
		if (found == null) {
			found = new FloatingText(0, -8, 4);
			floatingTexts.add(found);
		}
		GameController controller = game.getController();
		// Each text starts 20 px above the player.
		found.start(text, color, controller.getPlayerX(),
				controller.getPlayerY() - 20, size);
	}

	public void setLines(List<String> lines) {
		this.lines = lines;
	}
	
	public void setNeedsRedraw(boolean needsRedraw) {
		this.needsRedraw = needsRedraw;
		if (needsRedraw) {
			// postInvalidate can be called off the UI thread. onDraw keeps invalidating while the
			// flag stays true; setting it false stops the loop after the current frame.
			postInvalidate();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			long time = System.currentTimeMillis();
			// Physics advance inside the draw. The returned elapsed value drives the player and
			// the floating texts.
			int elapsed = this.controller.updatePhysics();
			GameController player = game.getController();
			centerCamera(canvas, player.getPlayerX(), player.getPlayerY());
			level.draw(canvas, offsetX, offsetY);
			drawSprites(canvas);
			// The player is hidden while the effect runs.
			if (effect == null) {
				player.draw(elapsed, canvas);
			}
			List<Enemy> enemies = game.getEntities();
			int count = enemies.size();
			for (int i = 0; i < count; i++) {
				enemies.get(i).draw(canvas);
			}
			drawEffect(canvas, player);
			drawFloatingTexts(elapsed, canvas);
			// Removes the camera translation so the overlay and HUD draw in view coordinates.
			canvas.restore();
			drawOverlay(canvas, time);
			hud.draw(canvas);
			if (needsRedraw) {
				invalidate();
			}
		} catch (Throwable t) {
			// Any error in a frame is passed to app.reportError rather than leaving onDraw.
			app.reportError(getContext(), t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The new size is passed to the session, HUD and engine, which use it for layout and
		// clamping.
		game.setViewWidth(w);
		game.setViewHeight(h);
		hud.setOffsetX(w);
		level.setViewSize(w, h);
		System.gc();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LevelStatus state = game.getState();
		if (state == LevelStatus.FAILED || state == LevelStatus.COMPLETED) {
			// Runs for every event of a gesture (down, move and up alike) while the level is
			// finished.
			controller.finishAndAdvance();
		} else {
			// Touch position relative to the view centre. Example: a tap at (300, 100) on a
			// 480x800 view gives (60, -300).
			int x = (int) event.getX() - viewWidth / 2;
			int y = (int) event.getY() - viewHeight / 2;
			game.getController().handleTouch(x, y);
		}
		return super.onTouchEvent(event);
	}

}
