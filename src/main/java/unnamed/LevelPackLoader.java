/*
 * Records the chosen level pack in the app, installing it first when it has levels, then starts
 * the level map and finishes the chooser.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import de.greenrobot.kumpa.pregame.LevelMapActivity;
import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

public class LevelPackLoader implements Runnable {
	final LevelpackChooserActivity activity;
	final LevelPack levelPack;

	public LevelPackLoader(LevelpackChooserActivity activity, LevelPack levelPack) {
		this.activity = activity;
		this.levelPack = levelPack;
	}


	@Override
	public void run() {
		try {
			// A null pack, or one with zero levels, is not installed; the app's pack info is
			// cleared instead.
			if (levelPack==null || levelPack.levelCount==0) {
				LevelpackChooserActivity.getApp(activity).setLevelPackInfo((LevelPack)null);
			} else {
				LevelpackChooserActivity.getPackStore(activity).installLevelpack(levelPack);
				LevelpackChooserActivity.getApp(activity).setLevelPackInfo(levelPack);
			}
			Intent intent = new Intent(activity, LevelMapActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}catch (Exception e) {
			KumpaLogger.error("Could not load " + levelPack, e);
			Toast.makeText(activity,"Could not load level pack - please try to update Kumpa and the levelpack", Toast.LENGTH_LONG).show();
		}
	}

}
