package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.GameActivity;
import de.greenrobot.kumpa.pregame.MenuActivity;
import de.greenrobot.kumpa.view.GameView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a level as the program does (current level, a LevelLoader that starts the game screen)
 * and drives the game screen the way the device would: frames drawn in real time, tilt handed to
 * the registered sensor listener.
 */
public class GameDriver {

	public final App app;
	public final GameActivity activity;
	public final ActivityController<GameActivity> screen;

	public GameDriver(int level) {
		app = (App) RuntimeEnvironment.getApplication();
		app.initialize();
		// The level is set before the loader runs, since the loader starts the current level.
		app.setCurrentLevel(level);
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The loader runs on the test thread and starts the game screen with an intent on the
		// menu, which is picked up and built next.
		new LevelLoader(menu, true).run();
		Intent game = shadowOf(menu).getNextStartedActivity();
		screen = Robolectric.buildActivity(GameActivity.class, game).setup();
		activity = screen.get();
	}

	/**
	 * Puts a level file on external storage, where LevelLoader2 takes it in place of the bundled
	 * level of that name. The properties are those every level needs.
	 */
	public static void writeLevel(String fileName, int time, String grid) throws Exception {
		// The empty line ends the properties and the grid follows; without it loading fails with a
		// premature file end.
		writeFile(fileName, "name=Test\ndescription=Test level\ntime=" + time + "\nrequired=1\nxp-required=0\n"
				+ "xp-gained=10\nlevelmapCoords=10,10\ndifficulty=easy\n\n" + grid);
	}

	public static void writeFile(String fileName, String text) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	public Level level() {
		return app.getGameSession();
	}

	public GameView view() {
		return app.getGameController().getGameView();
	}

	/** Draws frames for about ms milliseconds of real time. */
	public void play(int ms) throws InterruptedException {
		GameView view = view();
		// The bitmap takes the view's size, so the view must already be laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			view.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
			// Frames follow real time, so the level's clock and the ball's travel depend on these
			// sleeps; results can vary with machine load.
			Thread.sleep(10);
		}
	}

	/** The title the game screen shows, such as the message a level failed with. */
	public String title() throws Exception {
		// Read by reflection: renaming the private field breaks every test that checks the title.
		Field field = GameView.class.getDeclaredField("title");
		field.setAccessible(true);
		return (String) field.get(view());
	}

	/** Lets the app's background threads run, idling the main looper, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s, before the assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Plays until the start effect is over and the level is running. */
	public void playUntilActive() throws InterruptedException {
		// At most about 2 s of play. Nothing is asserted here, so callers check the state
		// themselves.
		for (int i = 0; i < 100 && level().getState() != LevelStatus.ACTIVE; i++) {
			play(20);
		}
	}

	/** Tilts the device: pitch and roll in degrees, as the orientation sensor reports them. */
	@SuppressWarnings("deprecation")
	public void tilt(float pitch, float roll) throws Exception {
		// The private listener field is read by reflection, and a rename breaks tilt.
		Field field = GameOverlayController.class.getDeclaredField("sensorListener");
		field.setAccessible(true);
		((AccelerometerListener) field.get(app.getGameController())).onSensorChanged(SensorManager.SENSOR_ORIENTATION,
				new float[] { 0, pitch, roll });
	}

}
