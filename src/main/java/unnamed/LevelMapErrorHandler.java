/*
 * Level loader tied to the level map screen and its two loading views. The constructor hands
 * activity and startGame to LevelLoader, and onFailed undoes the loading display on the map
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import de.greenrobot.kumpa.pregame.LevelMapActivity;

public class LevelMapErrorHandler extends LevelLoader {

	final LevelMapActivity mapActivity;
	final View loadingText;
	final View loadingProgress;

	public LevelMapErrorHandler(LevelMapActivity mapActivity, Activity activity, boolean startGame, View loadingText,
			View loadingProgress) {
		super(activity, startGame);
		this.mapActivity = mapActivity;
		this.loadingText = loadingText;
		this.loadingProgress = loadingProgress;
	}

	@Override
	public void onFailed(Exception exception) {
		// Hides both views and lets the map start a level again when loading fails.
		loadingText.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
		// The flag is set through a static accessor that takes the map activity as its argument.
		LevelMapActivity.setLoadingLevel(mapActivity, false);
	}

}
