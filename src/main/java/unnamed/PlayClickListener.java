/*
 * Starts GameActivity from the level chooser at most once, and only after the level has loaded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import de.greenrobot.kumpa.GameActivity;
import de.greenrobot.kumpa.pregame.LevelChooserActivity;

/**
 * Level start listener
 */
public class PlayClickListener implements View.OnClickListener {

	final LevelChooserActivity activity;

	public PlayClickListener(LevelChooserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// start only once, and only after loading
		if (!LevelChooserActivity.isStarted(activity) && activity.loaded) {
			// The started flag is set before startActivity, so another tap does nothing while the
			// flag stays set.
			LevelChooserActivity.setStarted(activity, true);
			Intent intent = new Intent(activity, GameActivity.class);
			// start level
			activity.startActivity(intent);
		}
	}
}
