/*
 * Start-screen loader thread. It inflates the overlay layout and initializes the App, then polls
 * every 100 ms until the intro is done. After that it runs a GC, marks the activity as loaded and
 * posts ShowButtons to the UI thread. Because loaded is set only after the intro is done,
 * StartClickListener's checks pass only once both have happened.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.pregame.StartActivity;

public final class StartLoader extends Thread {

    final StartActivity activity;

    private StartLoader(StartActivity activity) {
        this.activity = activity;
    }

    public StartLoader(StartActivity activity, StartFadeRunnable startfaderunnable) {
        this(activity);
    }

    private void waitForStart() {
        while (!StartActivity.isIntroDone(activity)) {
            try {
                // An interrupt is logged and polling continues, so the thread leaves the loop only
                // when the intro is done.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                KumpaLogger.warn(e);
            }
        }
    }

    public void run() {
        try {
            // Any Throwable from lowering the priority is only logged, so loading continues.
            android.os.Process.setThreadPriority(1);
        } catch (Throwable e) {
            KumpaLogger.debug("Could not set thread priority", e);
        }
        LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StartActivity.setOverlay(activity, layoutinflater.inflate(R.layout.start_overlay, null));
        StartActivity.getApp(activity).initialize();
        waitForStart();
        System.gc();
        StartActivity.setLoaded(activity, true);
        activity.runOnUiThread(new ShowButtons(this));
    }
}
