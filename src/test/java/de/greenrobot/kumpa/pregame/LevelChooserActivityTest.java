/*
 * Drives the level list screen under Robolectric. Before each test the app is initialized and a
 * fresh activity is built and idled; the test then taps rows and checks what replaces the list:
 * the prompt, the loading overlay, the play and back buttons, the started game screen and the
 * stored last level. The titles, metas and XP figures assume three built-in levels, and XP is read
 * from pack id 0 of the app's progress store.
 */
package de.greenrobot.kumpa.pregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.GameDriver.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.GameActivity;
import de.greenrobot.kumpa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LevelChooserActivityTest {

	/**
	 * The Robolectric application, cast to App. Tests change its progress store and current level
	 * directly, and the activity reads the same object.
	 */
	private final App app = (App) RuntimeEnvironment.getApplication();
	private LevelChooserActivity chooser;

	@Before
	public void openTheList() {
		// Called before the activity is built, so the list is filled from whatever levels the app
		// has loaded.
		app.initialize();
		chooser = Robolectric.buildActivity(LevelChooserActivity.class).setup().get();
		// Runs the work posted to the main looper, so the rows are laid out before any test counts
		// or taps them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsARowPerLevel() {
		ListView list = chooser.getListView();
		// getChildCount counts laid-out row views, not adapter items, so this also checks that all
		// three rows fit on screen at once.
		assertEquals(3, list.getChildCount());
		String[] titles = { "First Steps", "Guards", "Whirlpools" };
		// Each meta reads "Level N - time limit in seconds - field count", in level order.
		String[] metas = { "Level 1 - 60s - 2 Fields", "Level 2 - 90s - 3 Fields", "Level 3 - 45s - 2 Fields" };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.level_title)).getText().toString());
			assertEquals(metas[i], ((TextView) list.getChildAt(i).findViewById(R.id.level_meta)).getText().toString());
		}
	}

	@Test
	public void playStartsTheTappedLevelOnceItIsLoaded() throws Exception {
		// Ten XP in pack 0 lets level 2 load in this test.
		app.getProgressStore().setLevelPackXp(0, 10);
		// Position 1 is level 2. The tap sets the current level and shows the prompt in place of
		// the list before anything has loaded.
		shadowOf(chooser.getListView()).performItemClick(1);
		assertEquals(2, app.getCurrentLevel());
		assertEquals("Level 2: Guards", ((TextView) chooser.findViewById(R.id.prompt_title)).getText().toString());
		assertEquals(View.GONE, chooser.getListView().getVisibility());
		View play = chooser.findViewById(R.id.button_start);
		// Play does nothing until the level is loaded, so no screen is started yet.
		play.performClick();
		assertNull(shadowOf(chooser).getNextStartedActivity());

		View overlay = chooser.findViewById(R.id.level_overlay);
		// The overlay turning visible marks the end of loading. Only after that does play start
		// the game.
		waitFor(() -> overlay.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(chooser).getNextStartedActivity());
		play.performClick();
		Intent game = shadowOf(chooser).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, app.getCurrentLevel());
		assertEquals("level2.txt", app.getProgressStore().getLastLevel());
		// A further tap after the game has started starts no second screen.
		play.performClick();
		assertNull(shadowOf(chooser).getNextStartedActivity());
	}

	@Test
	public void aLevelNeedingMoreXpIsNotLoaded() throws Exception {
		// This is one short of the 30 XP that level 3 needs, as the prompt text shows.
		app.getProgressStore().setLevelPackXp(0, 29);
		shadowOf(chooser.getListView()).performItemClick(2);
		assertEquals("This level needs 30 XP; you have 29 XP.",
				((TextView) chooser.findViewById(R.id.prompt_text)).getText().toString());
		// Gives any background load a second of real time. The null game session then shows that
		// no load was begun.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(app.getGameSession());
		assertEquals(View.INVISIBLE, chooser.findViewById(R.id.level_overlay).getVisibility());
		assertTrue(chooser.findViewById(R.id.button_back).isShown());
	}

	@Test
	public void backReturnsToTheListAfterALevelFailedToLoad() throws Exception {
		// Level 1 is overwritten with a grid holding a Q, so its load fails with an alert dialog
		// instead of starting the game.
		GameDriver.writeLevel("level1.txt", 60, "XXX\nXoQ\nXXX\n");
		shadowOf(chooser.getListView()).performItemClick(0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, chooser.findViewById(R.id.level_overlay).getVisibility());
		View back = chooser.findViewById(R.id.button_back);
		assertTrue(back.isShown());
		// Back brings the list back and hides the prompt, so another level can be chosen after the
		// failure.
		back.performClick();
		assertEquals(View.VISIBLE, chooser.getListView().getVisibility());
		assertEquals(View.GONE, chooser.findViewById(R.id.level_prompt).getVisibility());
	}

}
