/*
 * LevelLoader that, when loading finishes, marks the LevelChooserActivity as loaded and shows its
 * overlay; PlayClickListener starts a level only after this flag is set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import de.greenrobot.kumpa.pregame.LevelChooserActivity;

public class LevelChooserTask extends LevelLoader {

	final LevelChooserActivity activity;

	public LevelChooserTask(LevelChooserActivity activity, Activity loaderActivity, boolean startGame) {
		super(loaderActivity, startGame);
		this.activity = activity;
	}

	@Override
	public void onLoaded() {
		this.activity.loaded = true;
		LevelChooserActivity.setOverlayVisibility(activity,View.VISIBLE);
	}

}
