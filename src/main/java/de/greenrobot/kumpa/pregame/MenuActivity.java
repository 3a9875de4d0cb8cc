/*
 * Main menu: all five buttons share one click handler, which maps the view id to the screen to
 * start. Any id that is not matched, the help button among them, opens HtmlActivity with the
 * bundled help page. Each resume plays the title song and shows the App's pending messages.
 */
package de.greenrobot.kumpa.pregame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.greenrobot.MyActivity;
import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.HtmlActivity;
import de.greenrobot.kumpa.R;

/**
 * Main menu, shown once the sound is chosen on the start screen; it opens the other screens.
 */
public class MenuActivity extends MyActivity implements View.OnClickListener {

	private App app;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.menu_screen);
		int[] buttons = { R.id.button_map, R.id.button_list, R.id.button_packs, R.id.buttonSettings, R.id.button_help };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		Class<?> screen;
		if (id == R.id.button_map) {
			screen = LevelMapActivity.class;
		} else if (id == R.id.button_list) {
			screen = LevelChooserActivity.class;
		} else if (id == R.id.button_packs) {
			screen = LevelpackChooserActivity.class;
		} else if (id == R.id.buttonSettings) {
			screen = SettingsActivity.class;
		} else {
			screen = HtmlActivity.class;
		}
		Intent intent = new Intent(this, screen);
		// Only the help screen gets a url extra; it points at the help file in the app's assets.
		if (screen == HtmlActivity.class) {
			intent.putExtra("url", "file:///android_asset/help.html");
		}
		startActivity(intent);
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
		// Messages are shown on resume, so they appear whenever the player comes back to the menu.
		app.showPendingMessages(this);
	}

}
