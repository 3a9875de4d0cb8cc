package de.greenrobot.kumpa.pregame;

import android.os.Bundle;
import android.view.View;

import de.greenrobot.MyListActivity;
import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import java.util.List;

import unnamed.LevelAdapter;
import unnamed.LevelChooserTask;
import unnamed.LevelInfo;
import unnamed.LevelItemClickListener;
import unnamed.PlayClickListener;
import unnamed.RetryClickListener;
import unnamed.ViewUtils;

/**
 * The level list: tapping a level shows it and loads it in the background; once loaded, play
 * starts the game.
 */
public class LevelChooserActivity extends MyListActivity {

	/** Set once the chosen level is loaded. */
	public boolean loaded;
	/**
	 * Reset together with loaded each time a level prompt opens.
	 */
	private boolean started;
	private App app;

	public static App getApp(LevelChooserActivity activity) {
		return activity.app;
	}

	public static boolean isStarted(LevelChooserActivity activity) {
		return activity.started;
	}

	public static void setStarted(LevelChooserActivity activity, boolean started) {
		activity.started = started;
	}

	/** Shows or hides the play button of the chosen level. */
	public static void setOverlayVisibility(LevelChooserActivity activity, int visibility) {
		activity.findViewById(R.id.level_overlay).setVisibility(visibility);
	}

	/**
	 * Shows the current level in place of the list and loads it, unless the player has less XP in
	 * the level's pack than the level requires.
	 */
	public static void showLevelPrompt(LevelChooserActivity activity) {
		LevelInfo info = activity.app.getCurrentLevelData();
		int xp = activity.app.getProgressStore().getLevelPackXp(info.getPackId());
		// Equal XP is enough: a level requiring 50 XP opens with 50.
		boolean locked = xp < info.getXpRequired();
		ViewUtils.setText(activity, R.id.prompt_title, "Level " + info.getNumber() + ": " + info.getTitle());
		ViewUtils.setText(activity, R.id.prompt_text, locked ? "This level needs " + info.getXpRequired()
				+ " XP; you have " + xp + " XP." : info.getDescription());
		// The list and the prompt take turns on screen; showLevelList swaps them back.
		activity.getListView().setVisibility(View.GONE);
		activity.findViewById(R.id.level_prompt).setVisibility(View.VISIBLE);
		// Hidden while the level loads; INVISIBLE keeps its space in the layout.
		setOverlayVisibility(activity, View.INVISIBLE);
		// Both flags are reset before the task starts, so neither carries over from the level
		// shown before.
		activity.loaded = false;
		activity.started = false;
		// A locked level is never loaded, so loaded stays false.
		if (!locked) {
			new LevelChooserTask(activity, activity, false).start();
		}
	}

	public static void showLevelList(LevelChooserActivity activity) {
		activity.findViewById(R.id.level_prompt).setVisibility(View.GONE);
		activity.getListView().setVisibility(View.VISIBLE);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.level_chooser);
		List levels = app.getLevels();
		setListAdapter(new LevelAdapter(this, levels));
		getListView().setOnItemClickListener(new LevelItemClickListener(this, levels));
		findViewById(R.id.button_start).setOnClickListener(new PlayClickListener(this));
		findViewById(R.id.button_back).setOnClickListener(new RetryClickListener(this));
	}

	@Override
	protected void onPause() {
		// The title song is released whenever the screen leaves the front; onResume starts it
		// again.
		app.releaseTitleSong();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.onActivityAttached(this);
		app.playTitleSong();
		// Each return to this screen shows the list, not the prompt of the level chosen before.
		showLevelList(this);
	}

}
