/*
 * Full-screen activity that runs the current level through the app's GameOverlayController. On
 * resume it stops the music, holds a screen-bright wake lock, makes sure the app is initialized
 * and attaches the controller. On pause it swaps in an empty view, releases the lock and detaches
 * the controller. Key presses go to the controller first and reach the default handling only if it
 * declines them.
 */
package de.greenrobot.kumpa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.GameOverlayController;
import unnamed.KumpaLogger;

public class GameActivity extends Activity {

	private GameOverlayController getGameController() {
		return app.getGameController();
	}
	
	private PowerManager.WakeLock wakeLock;
	/**
	 * Passed to attach; it stays false until the activity has been paused once.
	 */
	private boolean paused;
	private App app;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean dispatched = getGameController().onKey(keyCode, event);
    	if (!dispatched) {
    		dispatched = super.onKeyDown(keyCode, event);
    	}
    	return dispatched;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        app.pauseMusic();
        // requestWindowFeature must come before any content is set, which happens only later in
        // onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
		}
		catch (Throwable e) {
			KumpaLogger.info("Could not increase thread priority", e);
		}
    }

    @Override
    protected void onPause() {
    	paused = true;
    	// Replaces the game layout with an empty view before the controller is detached.
    	setContentView(new View(this));
    	// Note you need to declare the uses-permission: android.permission.WAKE_LOCK in the AndroidManifest file
    	wakeLock.release();
    	wakeLock = null;
    	getGameController().detach(this);
    	super.onPause();
    }

	@Override
	protected void onResume() {
		super.onResume();
		try {
			app.pauseMusic();
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ColorBall");
			// Note you need to declare the uses-permission: android.permission.WAKE_LOCK in the
			// AndroidManifest file
			wakeLock.acquire();
			app.onActivityAttached(this);
			app.initialize();
			getGameController().attach(this, paused);
			System.gc();
		}
		catch (Throwable e) {
			// Any failure while resuming, including initialization or attaching, is shown through
			// reportError rather than crashing the activity.
			app.reportError(this, e);
		}
	}

}
