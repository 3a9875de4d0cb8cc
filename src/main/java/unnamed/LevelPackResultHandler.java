/*
 * Passes a dialog's outcome for one level pack to the chooser activity: OK accepts the pack and
 * any other result rejects it.
 */
package unnamed;

import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

public class LevelPackResultHandler implements UpdateListener {
	final LevelpackChooserActivity activity;
	final LevelPack levelPack;

	public LevelPackResultHandler(LevelpackChooserActivity activity, LevelPack levelPack) {
		this.activity = activity;
		this.levelPack = levelPack;
	}

	@Override
	public void onUpdate(DialogResult result) {
		// Any result other than OK, including null, leads to rejection.
		if (result==DialogResult.OK) {
			LevelpackChooserActivity.acceptPack(activity, levelPack);
		} else {
			LevelpackChooserActivity.rejectPack(activity, levelPack);
		}
	}

}
