/*
 * Drives the pause menu of a running level through key presses and clicks. The menu is found as a
 * window added to the WindowManager and recognised by its resume button, so a null overlay means
 * the menu is closed. The tests cover the frozen clock while paused, each way of resuming, the
 * overlay across the activity's pause and resume, the exit confirmation, retry, and the keys that
 * switch levels and sound.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.kumpa.GameActivity;
import de.greenrobot.kumpa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {

	/** A running level 1 whose game view has the key focus, as a key press out of touch mode gives it. */
	private static GameDriver runningGame() throws Exception {
		GameDriver game = new GameDriver(1);
		game.playUntilActive();
		game.view().requestFocus();
		return game;
	}

	/** The pause overlay among the windows the WindowManager holds, or null. */
	private static View overlay(GameDriver game) {
		// Shadow.extract gives Robolectric's window manager, which lists every view added as a
		// window.
		ShadowWindowManagerImpl windows = Shadow.extract(game.activity.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			// The first window containing a resume button counts as the overlay.
			if (view.findViewById(R.id.resume_button) != null) {
				return view;
			}
		}
		return null;
	}

	/** Presses a key on the game screen's window: it goes to the focused view, then to the activity. */
	private static boolean press(GameDriver game, int keyCode) {
		boolean consumed = game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Idling runs whatever the key posted to the main looper before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
		return consumed;
	}

	/** Presses a key on the pause overlay's window, which takes the key focus while it is shown. */
	private static void pressOnOverlay(GameDriver game, int keyCode) {
		// No idle follows this press, and the assertions after it expect the effect at once.
		overlay(game).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void menuPausesTheLevelAndMenuBackOrResumeGoOn() throws Exception {
		GameDriver game = runningGame();
		// MENU is consumed by the game screen and pauses the level.
		assertTrue(press(game, KeyEvent.KEYCODE_MENU));
		assertEquals(LevelStatus.PAUSED, game.level().getState());
		assertEquals("K'UMPA Version: 1.0 (1)",
				((TextView) overlay(game).findViewById(R.id.version_label)).getText().toString());
		int time = game.level().getTimeRemaining();
		game.play(200);
		// While paused, 200 ms of play leave the remaining time unchanged. After resuming, the
		// same play lowers it.
		assertEquals(time, game.level().getTimeRemaining());

		pressOnOverlay(game, KeyEvent.KEYCODE_MENU);
		assertEquals(LevelStatus.ACTIVE, game.level().getState());
		assertNull(overlay(game));
		game.play(200);
		assertTrue(game.level().getTimeRemaining() < time);

		press(game, KeyEvent.KEYCODE_MENU);
		// BACK on the overlay resumes just as MENU and the resume button do.
		pressOnOverlay(game, KeyEvent.KEYCODE_BACK);
		assertEquals(LevelStatus.ACTIVE, game.level().getState());
		assertNull(overlay(game));

		press(game, KeyEvent.KEYCODE_MENU);
		overlay(game).findViewById(R.id.resume_button).performClick();
		assertEquals(LevelStatus.ACTIVE, game.level().getState());
		assertNull(overlay(game));
	}

	@Test
	public void thePauseMenuLeavesWithTheScreenAndComesBackWithIt() throws Exception {
		GameDriver game = runningGame();
		press(game, KeyEvent.KEYCODE_MENU);
		// Pausing the screen removes the overlay window. After resume the level is still PAUSED
		// and the overlay is back, since its resume button can be clicked.
		game.screen.pause();
		assertNull(overlay(game));
		game.screen.resume();
		assertEquals(LevelStatus.PAUSED, game.level().getState());
		overlay(game).findViewById(R.id.resume_button).performClick();
		assertEquals(LevelStatus.ACTIVE, game.level().getState());
		assertNull(overlay(game));
	}

	@Test
	public void exitAsksAndYesLeavesTheGame() throws Exception {
		GameDriver game = runningGame();
		press(game, KeyEvent.KEYCODE_MENU);
		overlay(game).findViewById(R.id.exit_level_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to quit the level?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No keeps the screen running with the overlay still shown, which the second click on the
		// exit button relies on.
		assertFalse(game.activity.isFinishing());

		overlay(game).findViewById(R.id.exit_level_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void retryStartsTheLevelAgain() throws Exception {
		GameDriver game = runningGame();
		Level old = game.level();
		press(game, KeyEvent.KEYCODE_MENU);
		overlay(game).findViewById(R.id.retry_level_button).performClick();
		// Retry finishes the screen at once, but the next start arrives later. waitFor therefore
		// polls with peek, which leaves the intent in place for getNextStartedActivity.
		assertTrue(game.activity.isFinishing());

		GameDriver.waitFor(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		// Building the started screen gives a fresh Level for level 1, back in SPAWING with its
		// goal of 2.
		Robolectric.buildActivity(GameActivity.class, next).setup();
		assertEquals(1, game.app.getCurrentLevel());
		assertNotSame(old, game.level());
		assertEquals(LevelStatus.SPAWING, game.level().getState());
		assertEquals(2, game.level().getRemainingGoal());
	}

	@Test
	public void keysSwitchLevelsAndSound() throws Exception {
		GameDriver game = new GameDriver(3);
		game.view().requestFocus();
		// An ENTER release does nothing: level 3 stays current and the screen keeps running.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(3, game.app.getCurrentLevel());
		assertFalse(game.activity.isFinishing());

		// Traced: ENTER moves from 3 to 1 and finishes the screen. DEL at 1 stays at 1, the 3 key
		// picks level 3, and DEL then steps back to 2.
		assertTrue(press(game, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, game.app.getCurrentLevel());
		assertTrue(game.activity.isFinishing());
		assertTrue(press(game, KeyEvent.KEYCODE_DEL));
		assertEquals(1, game.app.getCurrentLevel());
		press(game, KeyEvent.KEYCODE_3);
		assertEquals(3, game.app.getCurrentLevel());
		press(game, KeyEvent.KEYCODE_DEL);
		assertEquals(2, game.app.getCurrentLevel());

		// S toggles sound, so two presses restore the starting setting whatever it was.
		boolean sounds = SoundManager.getSounds().isEnabled();
		press(game, KeyEvent.KEYCODE_S);
		assertEquals(!sounds, SoundManager.getSounds().isEnabled());
		press(game, KeyEvent.KEYCODE_S);
		assertEquals(sounds, SoundManager.getSounds().isEnabled());
	}

}
