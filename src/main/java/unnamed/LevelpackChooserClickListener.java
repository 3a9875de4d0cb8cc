/*
 * Click handler for the level pack chooser; a click on its view starts loading the remote level
 * packs.
 */
package unnamed;

import android.view.View;

import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

public class LevelpackChooserClickListener implements android.view.View.OnClickListener {

	final LevelpackChooserActivity activity;

	public LevelpackChooserClickListener(LevelpackChooserActivity activity) {
		this.activity = activity;
	}
	public void onClick(View view) {
		LevelpackChooserActivity.loadRemotePacks(activity);
	}
}
