/*
 * Switches the start activity's content to its overlay view once that view exists. It then hides
 * the three menu buttons and both text views and fades the overlay in from 0 to 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.pregame.StartActivity;

public class StartSetupRunnable implements Runnable {

    final StartActivity activity;

    public StartSetupRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Until the overlay is set, tries again in 500 ms without blocking the UI thread.
        if (StartActivity.getOverlay(this.activity) == null) {
            KumpaLogger.warn("Title screen not ready yet");
            new Handler(Looper.getMainLooper()).postDelayed(this, 500);
            return;
        }
        // The views looked up below exist only after this content is set, so every findViewById
        // call must come after it.
        this.activity.setContentView(StartActivity.getOverlay(this.activity));

        View v = this.activity.findViewById(R.id.button_play);
        v.setVisibility(View.INVISIBLE);
        v = this.activity.findViewById(R.id.button_levels);
        v.setVisibility(View.INVISIBLE);
        v = this.activity.findViewById(R.id.button_settings);
        v.setVisibility(View.INVISIBLE);

        // Stores both text views on the activity, so later steps can reach them through its
        // getters.
        StartActivity.setTextView(this.activity, this.activity.findViewById(R.id.text_top));
        StartActivity.setSecondView(this.activity, this.activity.findViewById(R.id.text_bottom));
        StartActivity.getTextView(this.activity).setVisibility(View.INVISIBLE);
        StartActivity.getSecondView(this.activity).setVisibility(View.INVISIBLE);

        StartActivity.startFade(this.activity, StartActivity.getOverlay(this.activity), 0, 1, 0, 1000);
    }

}
