/*
 * Checks the start screen: touches during loading only show a toast, the buttons appear once
 * loading is done, and the top button turns sound on and starts the menu.
 */
package de.greenrobot.kumpa.pregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void soundButtonsShowOnceLoadedAndStartTheMenu() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// A touch before loading has finished only gets the "Still loading..." toast.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Still loading..."));

		// Loading runs off the main thread. Each round advances the main looper clock by 300 ms
		// and sleeps 20 ms of real time, for up to 100 rounds.
		for (int i = 0; i < 100 && !StartActivity.isLoaded(activity); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		App app = (App) activity.getApplication();
		// Loading has filled the app with the three built-in levels.
		assertEquals(3, app.getLevelCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_new_menu).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_show_menu).getVisibility());

		// The top button is the one that turns sound on before opening the menu.
		activity.findViewById(R.id.buttontop).performClick();
		assertTrue(app.isAudioEnabled());
		assertEquals(MenuActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

}
