/*
 * Mirrors the App's sound and vibration settings in two checkboxes and asks before deleting all
 * progress. Both checkboxes share onCheckedChanged. The delete button opens a yes/no dialog, which
 * reports back to onUpdate through UpdateListener.
 */
package de.greenrobot.kumpa.pregame;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.greenrobot.MyActivity;
import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import unnamed.DialogHelper;
import unnamed.DialogResult;
import unnamed.UpdateListener;

/**
 * Shows and changes the settings the App holds: sound and music, vibration, and deleting all
 * progress.
 */
public class SettingsActivity extends MyActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, UpdateListener {

	private App app;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.settings_screen);
		CheckBox sound = (CheckBox) findViewById(R.id.sound_setting);
		// Each box is set before its listener is attached, so loading the stored value does not
		// call onCheckedChanged.
		sound.setChecked(app.isAudioEnabled());
		sound.setOnCheckedChangeListener(this);
		CheckBox vibrate = (CheckBox) findViewById(R.id.vibrate_setting);
		vibrate.setChecked(app.isVibrateEnabled());
		vibrate.setOnCheckedChangeListener(this);
		findViewById(R.id.delete_data).setOnClickListener(this);
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button.getId() == R.id.sound_setting) {
			app.setAudioEnabled(checked);
			// Turning sound on starts the title song at once; turning it off pauses the music.
			if (checked) {
				app.playTitleSong();
			} else {
				app.pauseMusic();
			}
		} else {
			app.setVibrateEnabled(checked);
		}
	}

	public void onClick(View view) {
		DialogHelper.showYesNo(this, "Do you want to delete all levels played, high scores and XP?", this);
	}

	public void onUpdate(DialogResult result) {
		// Only OK deletes; CANCEL leaves the data as it is.
		if (result == DialogResult.OK) {
			app.clearAllData();
		}
	}

	@Override
	protected void onPause() {
		app.releaseTitleSong();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.onActivityAttached(this);
		app.playTitleSong();
	}

}
