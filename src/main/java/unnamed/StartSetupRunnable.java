package unnamed;

import android.view.View;

import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.pregame.StartActivity;

/**
 * Runs once the title overlay exists, shows it with the buttons and texts hidden, then fades it
 * in.
 */
public class StartSetupRunnable implements Runnable {

    final StartActivity activity;

    public StartSetupRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polls every 500 ms and blocks the calling thread until the overlay is set; interrupts do
        // not end the wait.
        while (StartActivity.getOverlay(this.activity) == null) {
            KumpaLogger.warn("Title screen not ready yet");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // ignore
            }
        }
        this.activity.setContentView(StartActivity.getOverlay(this.activity));

        View v = this.activity.findViewById(R.id.button_play);
        v.setVisibility(View.INVISIBLE);
        v = this.activity.findViewById(R.id.button_levels);
        v.setVisibility(View.INVISIBLE);
        v = this.activity.findViewById(R.id.button_settings);
        v.setVisibility(View.INVISIBLE);

        StartActivity.setTextView(this.activity, this.activity.findViewById(R.id.text_top));
        StartActivity.setSecondView(this.activity, this.activity.findViewById(R.id.text_bottom));
        StartActivity.getTextView(this.activity).setVisibility(View.INVISIBLE);
        StartActivity.getSecondView(this.activity).setVisibility(View.INVISIBLE);

        StartActivity.startFade(this.activity, StartActivity.getOverlay(this.activity), 0, 1, 0, 1000);
    }

}
