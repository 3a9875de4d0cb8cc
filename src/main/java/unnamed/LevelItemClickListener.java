/*
 * Turns a tap on the level list into the current level: the tapped index picks a LevelInfo from
 * the list given at construction, its number becomes the App's current level, and the level prompt
 * opens.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.kumpa.pregame.LevelChooserActivity;

import java.util.List;

/**
 * Handles clicks on the level list.
 */
public class LevelItemClickListener implements AdapterView.OnItemClickListener {

	final LevelChooserActivity activity;
	final List levels;

	public LevelItemClickListener(LevelChooserActivity activity, List levels) {
		this.activity = activity;
		this.levels = levels;
	}

	public void onItemClick(AdapterView adapterView, View view, int index, long id) {
		// Sound is turned off before the prompt opens; RetryClickListener turns it back on.
		LevelChooserActivity.getApp(activity).setSoundEnabled(false);
		LevelInfo level = (LevelInfo) levels.get(index);
		LevelChooserActivity.getApp(activity).setCurrentLevel(level.getNumber());
		LevelChooserActivity.showLevelPrompt(activity);
	}
}
