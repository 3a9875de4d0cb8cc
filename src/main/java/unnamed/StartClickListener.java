/*
 * A click stores the chosen flag right away, even before loading finishes. Only a click made once
 * the start activity is loaded and its intro is done moves on to MenuActivity and closes the start
 * screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import de.greenrobot.kumpa.pregame.MenuActivity;
import de.greenrobot.kumpa.pregame.StartActivity;

/**
 * Click handler for the start screen choice; the flag sets sound and vibration together.
 */
public final class StartClickListener implements View.OnClickListener {

    final StartActivity activity;
    private final boolean enabled;

    public StartClickListener(StartActivity activity, boolean enable) {
        this.activity = activity;
        enabled = enable;
    }

    public void onClick(View view) {
        StartActivity.getApp(activity).setAudioEnabled(enabled);
        StartActivity.getApp(activity).setVibrateEnabled(enabled);
        if (StartActivity.isLoaded(activity) && StartActivity.isIntroDone(activity) && !StartActivity.isSoundChosen(activity)) {
            // The sound choice is marked as made before the menu opens, so a repeated click cannot
            // launch MenuActivity a second time.
            StartActivity.setSoundChosen(activity, true);
            Intent intent = new Intent(activity, MenuActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
