package unnamed;

import android.app.Activity;
import android.view.View;

import de.greenrobot.kumpa.pregame.LevelMapActivity;

public class LevelMapErrorHandler extends LevelLoader {

	final LevelMapActivity activity2;
	final View progressView;
	final View spinnerView;

	public LevelMapErrorHandler(LevelMapActivity activity2, Activity activity, boolean loadAsync, View instructionView,
			View progressView) {
		super(activity, loadAsync);
		this.activity2 = activity2;
		// The constructor's instructionView is kept as progressView and its progressView as
		// spinnerView.
		this.progressView = instructionView;
		this.spinnerView = progressView;
	}

	@Override
	public void onFailed(Exception exception) {
		// Hides both views and stops the map animation when loading fails.
		progressView.setVisibility(View.GONE);
		spinnerView.setVisibility(View.GONE);
		LevelMapActivity.setAnimating(activity2, false);
	}

}
