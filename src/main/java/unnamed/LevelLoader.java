/*
 * Background thread that prepares the current level once an animation ends. onAnimationEnd starts
 * the thread. run clamps the current level to at least 1, calls app.startLevel, and logs how long
 * that and a following GC took. It then posts a ControllerUpdateTask to the UI thread and, if
 * startGame is set, opens GameActivity. On any exception, it instead logs the error and posts
 * LevelLoadErrorHandler with that exception and a message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.GameActivity;

class LevelLoader extends Thread implements Animation.AnimationListener {

    final Activity activity;
    private final boolean startGame;

    public LevelLoader(Activity activity, boolean startGame) {
        this.activity = activity;
        this.startGame = startGame;
    }

    public void onLoaded() {
    }

    public void onFailed(Exception e) {
    }

    public void onAnimationEnd(Animation animation) {
        // A Thread can be started only once, so a second animation end on the same instance would
        // throw IllegalThreadStateException.
        start();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void run() {
        try {
            // On Android, a positive value means lower than normal priority. If setting it fails,
            // only a debug message is logged and loading continues.
            android.os.Process.setThreadPriority(1);
        } catch (Exception e) {
            KumpaLogger.debug("Could not set thread priority", e);
        }
        App app = (App) activity.getApplication();
        int level = app.getCurrentLevel();
        // A stored level below 1 is treated as level 1 and saved back to the app before loading.
        if (level < 1) {
            level = 1;
            app.setCurrentLevel(level);
        }
        try {
            long start = System.currentTimeMillis();
            app.startLevel();
            long startTime = System.currentTimeMillis();
            System.gc();
            KumpaLogger.info("Level " + level + " prepared in " + (startTime - start)
                    + "ms plus " + (System.currentTimeMillis() - startTime) + "ms for GC");
            // The UI work is posted to runOnUiThread because this method runs on the loader
            // thread.
            activity.runOnUiThread(new ControllerUpdateTask(this));
            if (startGame) {
                Intent intent = new Intent(activity, GameActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            String message = "Could not load level " + level;
            KumpaLogger.error(message, e);
            activity.runOnUiThread(new LevelLoadErrorHandler(this, e, message));
        }

    }

}
