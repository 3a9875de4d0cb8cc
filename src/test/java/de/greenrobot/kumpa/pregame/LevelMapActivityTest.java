/*
 * Checks the level map screen. It covers one marker per level at fixed map coordinates, dragging
 * when the map fits on screen, which marker is highlighted and centred, and how tapping a marker
 * loads its level. A load either starts the game or reports the failure and leaves the map usable.
 * A marker counts as highlighted when it has a background drawable. The current level decides the
 * highlight while it names an existing level; otherwise the stored last level does.
 */
package de.greenrobot.kumpa.pregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.GameDriver.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.GameActivity;
import de.greenrobot.kumpa.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.GameDriver;
import unnamed.LevelInfo;

@RunWith(RobolectricTestRunner.class)
public class LevelMapActivityTest {

	/**
	 * The same application object the activity uses, so progress and current level set here are
	 * what the map reads.
	 */
	private final App app = (App) RuntimeEnvironment.getApplication();

	@Before
	public void initializeAsTheStartScreenDoes() {
		app.initialize();
	}

	@Test
	public void showsAMarkerPerLevelAtItsMapCoordinates() {
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup table = (ViewGroup) map.findViewById(R.id.level_table);
		// Each level in the app gets exactly one child in the marker table.
		assertEquals(app.getLevels().size(), table.getChildCount());
		// Expected left and top, in pixels, of the markers for levels 1 to 3.
		int[][] coords = { { 60, 80 }, { 240, 200 }, { 420, 360 } };
		for (int i = 0; i < coords.length; i++) {
			View marker = table.getChildAt(i);
			// Each marker's tag is its LevelInfo, and the markers come in level order, so child i
			// belongs to level i + 1.
			assertEquals(i + 1, ((LevelInfo) marker.getTag()).getNumber());
			assertEquals(coords[i][0], marker.getLeft());
			assertEquals(coords[i][1], marker.getTop());
		}
	}

	@Test
	@Config(qualifiers = "w1000dp-h1000dp")
	public void aMapSmallerThanTheScreenStaysInPlaceWhenDragged() {
		// The configured 1000dp by 1000dp screen holds the whole map, so a drag must not scroll
		// it.
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View scroll = map.findViewById(R.id.map_scroll);
		// A press at 600,600, then a move to 500,500 50 ms later: a drag of 100 pixels up and to
		// the left on each axis.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 600, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 500, 500, 0));
		assertEquals(0, scroll.getScrollX());
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void highlightsAndCentresTheLastPlayedLevel() {
		// The last level is stored by file name, not by number.
		app.getProgressStore().setLastLevel("level3.txt");
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class).setup().get();
		// Advances the main looper by one second of its clock before the positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
		// One draw into a throwaway bitmap, so anything done at draw time has happened before the
		// checks.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		View scroll = map.findViewById(R.id.map_scroll);

		ViewGroup table = (ViewGroup) map.findViewById(R.id.level_table);
		View marker = table.getChildAt(2);
		assertNull(table.getChildAt(0).getBackground());
		assertNull(table.getChildAt(1).getBackground());
		assertNotNull(marker.getBackground());
		// The marker's centre must sit at the centre of the visible area, using integer halves.
		// For example, a marker from 420 to 480 has centre 450; in a scroll view 320 pixels wide,
		// scrollX must then be 290.
		assertEquals((marker.getLeft() + marker.getRight()) / 2, scroll.getScrollX() + scroll.getWidth() / 2);
		assertEquals((marker.getTop() + marker.getBottom()) / 2, scroll.getScrollY() + scroll.getHeight() / 2);
	}

	@Test
	public void highlightsTheLevelTheGameScreenSetWhileThereIsSuchALevel() {
		app.getProgressStore().setLastLevel("level3.txt");
		// A current level of 2 outranks the stored level 3 for the highlight.
		app.setCurrentLevel(2);
		ActivityController<LevelMapActivity> controller = Robolectric.buildActivity(LevelMapActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup table = (ViewGroup) controller.get().findViewById(R.id.level_table);
		assertNotNull(table.getChildAt(1).getBackground());
		assertNull(table.getChildAt(2).getBackground());

		// No level 9 exists, so after the activity is paused and resumed the highlight falls back
		// to the stored level 3. This shows the choice is made again on resume.
		app.setCurrentLevel(9);
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(table.getChildAt(1).getBackground());
		assertNotNull(table.getChildAt(2).getBackground());
	}

	@Test
	public void tappingAMarkerStartsTheGameWithThatLevel() throws Exception {
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class).setup().get();
		ViewGroup table = (ViewGroup) map.findViewById(R.id.level_table);
		// The tap shows the loading text and spinner at once, before the level is read.
		table.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_loading_text).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_loading_progress).getVisibility());

		// The game starts only after loading has finished off the main thread, so the test waits
		// for the intent.
		Intent game = waitForStartedActivity(map);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, app.getCurrentLevel());
		// Starting a level from the map also stores it as the last level played, by file name.
		assertEquals("level2.txt", app.getProgressStore().getLastLevel());
	}

	@Test
	public void aLevelThatFailsToLoadLeavesTheMapUsable() throws Exception {
		// Two ways to fail: level 2 has a grid with a Q, which ends in an alert dialog, and level
		// 3 is an empty file, which ends in a toast.
		GameDriver.writeLevel("level2.txt", 60, "XXX\nXoQ\nXXX\n");
		GameDriver.writeLevel("level3.txt", 60, "");
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class).setup().get();
		ViewGroup table = (ViewGroup) map.findViewById(R.id.level_table);
		View text = map.findViewById(R.id.map_loading_text);
		View progress = map.findViewById(R.id.map_loading_progress);

		table.getChildAt(1).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text ends by naming the Q from the written grid.
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("try this level again. (Q)"));
		// The loading text stays up while the dialog is open and is hidden only once it is
		// confirmed.
		assertEquals(View.VISIBLE, text.getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, text.getVisibility());
		assertEquals(View.GONE, progress.getVisibility());

		table.getChildAt(2).performClick();
		// An empty level file shows no dialog. The loading text and spinner are hidden and a toast
		// names the level.
		waitFor(() -> text.getVisibility() == View.GONE);
		assertEquals("Could not load level 3", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, progress.getVisibility());

		// Level 1 still loads and starts the game, so neither failure left the map blocked.
		table.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(GameActivity.class.getName(), waitForStartedActivity(map).getComponent().getClassName());
		assertEquals(1, app.getCurrentLevel());
	}

	/**
	 * peekNextStartedActivity leaves the intent in place while waiting; getNextStartedActivity
	 * then takes it, so a later call sees only intents started after it.
	 */
	private static Intent waitForStartedActivity(LevelMapActivity map) throws InterruptedException {
		waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
		return shadowOf(map).getNextStartedActivity();
	}

}
