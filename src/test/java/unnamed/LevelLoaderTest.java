package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.pregame.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

	private final App app = (App) RuntimeEnvironment.getApplication();

	private void assertLoadFails(String text, String message) throws Exception {
		GameDriver.writeFile("level2.txt", text);
		try {
			new LevelLoader2(app, null).loadLevel(2);
			fail("loaded " + text);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void brokenLevelFilesAreRefusedAndListingStopsAtThem() throws Exception {
		assertLoadFails("name=A\ntime=5", "Premature file end (properties) in level 2");
		assertLoadFails("name\n\nXXX", "Illegal property in level 2: name");
		assertLoadFails("name=A\n\n", "No data in level 2");

		LevelLoader2 loader = new LevelLoader2(app, null);
		assertEquals(3, loader.countLevels());
		assertNull(loader.loadLevelInfo(4));
		assertEquals(1, loader.loadAllLevelInfos().size());
		assertEquals("Could not load level info for level 2", loader.takeLastError());
		assertNull(loader.takeLastError());
	}

	@Test
	public void aLevelWithAnUnknownFieldAsksForAnUpdateInsteadOfStarting() throws Exception {
		GameDriver.writeLevel("level1.txt", 60, "XXXX\nXoZX\nXXXX\n");
		app.initialize();
		app.setCurrentLevel(1);
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		new LevelLoader(menu, true).run();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Please update K'UMPA and try this level again. (Z)"));
		assertNull(shadowOf(menu).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

}
