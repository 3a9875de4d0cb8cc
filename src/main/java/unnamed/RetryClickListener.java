/*
 * Turns sound back on and returns the level chooser to its level list, undoing the mute set by
 * LevelItemClickListener.
 */
package unnamed;

import android.view.View;

import de.greenrobot.kumpa.pregame.LevelChooserActivity;

public class RetryClickListener implements View.OnClickListener {

	final LevelChooserActivity activity;

	public RetryClickListener(LevelChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		LevelChooserActivity.getApp(activity).setSoundEnabled(true);
		LevelChooserActivity.showLevelList(activity);
	}
}
