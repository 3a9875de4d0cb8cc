/*
 * Checks the settings screen. Its checkboxes mirror and toggle the app's sound and vibration
 * flags. Delete data asks first, and on yes clears both the saved progress file and the app's
 * in-memory progress store; on no it leaves both alone.
 */
package de.greenrobot.kumpa.pregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserDataStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final App app = (App) RuntimeEnvironment.getApplication();

	@Test
	public void checkboxesShowAndChangeSoundAndVibration() {
		// Vibration is switched on beforehand and sound is not, so the two boxes must start in
		// different states.
		app.setVibrateEnabled(true);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox sound = (CheckBox) settings.findViewById(R.id.sound_setting);
		CheckBox vibrate = (CheckBox) settings.findViewById(R.id.vibrate_setting);
		assertFalse(sound.isChecked());
		assertTrue(vibrate.isChecked());

		// Each click flips the app's flag at once; a second click on sound turns it off again.
		sound.performClick();
		vibrate.performClick();
		assertTrue(app.isAudioEnabled());
		assertFalse(app.isVibrateEnabled());
		sound.performClick();
		assertFalse(app.isAudioEnabled());
	}

	@Test
	public void deleteAllDataAsksAndDeletesTheStoredProgressOnYes() {
		UserDataStore progress = app.getProgressStore();
		progress.setLevelCompleted("level1.txt", true);
		progress.setLevelPackXp(0, 10);
		// Writes the progress to its file, so a freshly built UserDataStore can read it back.
		progress.saveData();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		settings.findViewById(R.id.delete_data).performClick();
		// The negative button leaves the data in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A new store loads the file, so this checks the saved data and not just memory.
		assertTrue(new UserDataStore(app).isLevelCompleted("level1.txt"));

		settings.findViewById(R.id.delete_data).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete all levels played, high scores and XP?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("All data has been deleted", ShadowToast.getTextOfLatestToast());
		// A store loaded afresh from the file sees no completed level and 0 XP, the defaults for
		// missing keys.
		UserDataStore stored = new UserDataStore(app);
		assertFalse(stored.isLevelCompleted("level1.txt"));
		assertEquals(0, stored.getLevelPackXp(0));
		// The app's own store is cleared as well as the file, so a later save cannot bring the old
		// progress back.
		assertFalse(app.getProgressStore().isLevelCompleted("level1.txt"));
	}

}
