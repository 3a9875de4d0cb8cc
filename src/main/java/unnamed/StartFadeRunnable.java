/*
 * Runs startFade on the start activity's splash view from 1 to 0, the reverse of the overlay fade
 * at setup.
 */
package unnamed;

import de.greenrobot.kumpa.pregame.StartActivity;

public class StartFadeRunnable implements Runnable {

    final StartActivity activity;

    public StartFadeRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StartActivity.startFade(this.activity, StartActivity.getSplashView(this.activity), 1, 0, 1000, 750);
    }

}
