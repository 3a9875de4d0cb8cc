/*
 * Checks the main menu. Each of its five buttons starts its own screen, messages queued on the app
 * appear as toasts when the menu is built, and help opens an HTML screen on a page shipped in the
 * app's assets.
 */
package de.greenrobot.kumpa.pregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.HtmlActivity;
import de.greenrobot.kumpa.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void eachEntryStartsItsScreen() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The buttons and screens arrays pair up by index.
		int[] buttons = { R.id.button_map, R.id.button_list, R.id.button_packs, R.id.buttonSettings, R.id.button_help };
		Class<?>[] screens = { LevelMapActivity.class, LevelChooserActivity.class, LevelpackChooserActivity.class,
				SettingsActivity.class, HtmlActivity.class };
		Intent started = null;
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each step sees only the
			// one its own click started.
			started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// After the loop, started holds the help intent from the last pair, which carries the page
		// address as its "url" extra.
		assertEquals("file:///android_asset/help.html", started.getStringExtra("url"));
	}

	@Test
	public void showsThePendingMessagesOfTheApp() {
		((App) RuntimeEnvironment.getApplication()).addPendingMessage("Could not load level info for level 4");
		// Building the menu alone is enough for the queued message to show as a toast.
		Robolectric.buildActivity(MenuActivity.class).setup();
		assertEquals("Could not load level info for level 4", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpLoadsTheHelpPageShippedInAssets() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.button_help).performClick();
		Intent help = shadowOf(menu).getNextStartedActivity();
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, help).setup().get();
		String url = shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/help.html", url);

		// Stripping the asset URL prefix leaves the path inside the assets, here help.html.
		InputStream page = html.getAssets().open(url.substring("file:///android_asset/".length()));
		// The "\A" delimiter makes the Scanner return the whole stream as a single token.
		String text = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
		page.close();
		assertTrue(text.contains("How to play"));
	}

}
