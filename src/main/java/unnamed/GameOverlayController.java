/*
 * Runs the in-game screen around the Level session taken from the App. attach builds the GameView,
 * key handling and accelerometer listener for a new activity, and detach removes them, so the
 * session outlives the activity being recreated. The pause menu is a separate panel window added
 * through the WindowManager. The session's LevelStatus decides whether a key pauses, resumes or is
 * passed on. completeLevel adds the time bonus, records completion, pack XP and highscore in the
 * progress store, saves it and shows the results. Methods that use activity or gameView must run
 * between attach and detach, while both are set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.view.GameView;

import java.util.ArrayList;
import java.util.List;

public final class GameOverlayController {

  /**
   * Game session read once from the App; status, score and remaining time are read and written
   * through it.
   */
  final private Level state;
  final App app;
  private GameView gameView;
  private final PhysicsWorld physicsWorld;
  /**
   * Set only between attach and detach; detach unregisters it and sets it to null.
   */
  private AccelerometerListener sensorListener;

  Activity activity;
  /**
   * Root of the pause window while it is shown, null otherwise, so hidePauseMenu removes the
   * window only once.
   */
  private View pauseView;


  /**
   * Creates a new GameOverlayController
   *
   * @param app  the application this controller is running in
   */
  public GameOverlayController(App app) {
    this.app = app;
    this.state = app.getGameSession();
    physicsWorld = new PhysicsWorld(app);
    // Not stored in a field: the tracker's constructor registers a LevelStateListener on the level
    // state events and sets the initial progress.
    new LevelpackProgressTracker(app);
  }

  /**
   * The score read here already includes the time bonus that completeLevel added before calling
   * this.
   */
  private void showResults(boolean additionalCompletion, int totalXp, int xpReward, int oldHighscore) {

    String label = "Level " + app.getCurrentLevel() + " completed";
    gameView.setTitle(label);

    List<String> lines = new ArrayList<String>();
    StringBuffer buffer = new StringBuffer();
    int time = state.getSecondsRemaining();
    // With 12 seconds left this reads "Time Bonus: 12 x 10 = 120".
    buffer.append("Time Bonus: ").append(time).append(" x 10 = ").append(time * 10);
    lines.add(buffer.toString());

    buffer.setLength(0);
    buffer.append("Total Score: ").append(state.getScore());
    // oldHighscore was read before completeLevel stored the new score, so this compares against
    // the previous best.
    if (oldHighscore < state.getScore()) {
      buffer.append(" - New Highscore!");
    }
    lines.add(buffer.toString());

    // A previous best of 0 counts as none, so no old-highscore line is added.
    if (oldHighscore > 0) {
      buffer.setLength(0);
      buffer.append(" Old Highscore was ").append(oldHighscore);
      lines.add(buffer.toString());
    }

    buffer.setLength(0);
    buffer.append("Experience points (XP): ").append(totalXp).append(" (+").append(xpReward).append(")");
    lines.add(buffer.toString());

    gameView.setLines(lines);
  }

  /**
   * Closes the pause menu and moves back to ACTIVE
   */
  final void resume() {
    hidePauseMenu();
    state.setState(LevelStatus.ACTIVE);
  }

  /**
   * Creates and opens the pause menu
   */
  private void showPauseMenu() {
    // PAUSED is set first, and onKey opens the menu only from ACTIVE, so a second menu cannot be
    // stacked on the first.
    state.setState(LevelStatus.PAUSED);
    GameKeyListener keyListener = new GameKeyListener(this);

    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View pauseOverlay = inflater.inflate(R.layout.overlay_paused, null);
    pauseView = pauseOverlay;

    // The panel is 270 x 240 density-independent pixels; at density 1.5 that is 405 x 360 pixels.
    float scale = app.getResources().getDisplayMetrics().density;
    int width = (int) (270 * scale);
    int height = (int) (240 * scale);
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT);
    wm.addView(pauseView, params);

    pauseView.setOnKeyListener(keyListener);
    // The overlay's window takes the keys: its root needs the focus to hand them to the listener.
    pauseView.setFocusableInTouchMode(true);
    pauseView.requestFocus();

    MenuClickListener menuClickListener = new MenuClickListener(this);
    pauseOverlay.findViewById(R.id.resume_button).setOnClickListener(menuClickListener);
    pauseOverlay.findViewById(R.id.retry_level_button).setOnClickListener(menuClickListener);
    pauseOverlay.findViewById(R.id.exit_level_button).setOnClickListener(menuClickListener);

    String versionStr;
    // If the package lookup fails, only the version label text changes; the menu still opens.
    try {
      PackageInfo gameInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      versionStr = "K'UMPA Version: " + gameInfo.versionName + " (" + gameInfo.versionCode + ")";
    } catch (Exception e) {
      KumpaLogger.error("Could not get version", e);
      versionStr = "Unknown version";
    }

    TextView versionLabel = (TextView) pauseOverlay.findViewById(R.id.version_label);
    versionLabel.setText(versionStr);
  }

  /**
   * Closes the pause menu
   */
  private void hidePauseMenu() {
    // Does nothing when no menu is shown, so resume and detach can call it in any state; when a
    // menu is shown it needs activity to be set.
    if (pauseView != null) {
      WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
      wm.removeView(pauseView);
      pauseView = null;
    }
  }

  public int updatePhysics() {
    return physicsWorld.update();
  }

  public void adjustReverseCounter(int change) {
    // Only valid while attached; sensorListener is null after detach.
    sensorListener.adjustReverseCounter(change);
  }

  public void detach(Activity activity) {
    final GameView gameView1 = this.gameView;
    // gameView is null before the first attach and after a detach.
    if (gameView1 != null) {
      gameView1.setNeedsRedraw(false);
    }
    // Unregisters the listener from the same App sensor service that attach registered it with.
    SensorManager service = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    service.unregisterListener(sensorListener);
    sensorListener = null;
    gameView = null;
    // Must run before activity is cleared, because removing the pause window goes through the
    // activity's WindowManager.
    hidePauseMenu();
    this.activity = null;
  }

  /**
   * recreated marks a new activity for an existing session: the start effect is skipped, and the
   * pause menu or the game task is restored from the stored LevelStatus.
   */
  public void attach(Activity activity, boolean recreated) {
    this.activity = activity;
    GameView gameView = new GameView(activity);
    final KeyEventHandler onKeyListener = new KeyEventHandler(app);
    gameView.setOnKeyListener(onKeyListener);
    gameView.init(app);
    this.gameView = gameView;
    activity.setContentView(gameView);

    sensorListener = new AccelerometerListener(state);
    SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    // Uses the orientation sensor at the game delay; the listener acts on the shared session.
    sensorManager.registerListener(sensorListener, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_GAME);

    if (!recreated) {
      gameView.startEffect();
    }
    gameView.setNeedsRedraw(true);

    // detach removed the pause window, so a paused session gets it back here.
    if (recreated && state.getState() == LevelStatus.PAUSED) {
      showPauseMenu();
    }
    if (recreated && state.getState() == LevelStatus.ACTIVE) {

      // The Handler binds to the calling thread's looper, so GameTask runs after attach has
      // returned.
      Handler handler = new Handler();
      handler.post(new GameTask(this));
    }
  }

  public void fail(String message) {
    gameView.setTitle(message);
    state.setState(LevelStatus.FAILED);
  }

  /**
   * MENU switches between ACTIVE and PAUSED and is consumed in every state. BACK is consumed only
   * to leave the pause menu; otherwise the method returns false and the caller handles the key.
   */
  public boolean onKey(int keyCode, KeyEvent event) {

    boolean result = false;
    LevelStatus levelState = state.getState();

    if (keyCode == KeyEvent.KEYCODE_MENU) {
      if (levelState == LevelStatus.PAUSED) {
        resume();
      } else if (levelState == LevelStatus.ACTIVE) {
        showPauseMenu();
      }
      result = true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (levelState == LevelStatus.PAUSED) {
        resume();
        result = true;
      }
    }
    return result;
  }

  public void finishActivity() {
    activity.finish();
  }

  public void finishAndAdvance() {
    // The current level moves forward only after a completion; a failed or exited level finishes
    // on the same level.
    if (state.getState() == LevelStatus.COMPLETED) {
      int level = app.getCurrentLevel() + 1;
      // Clamped to the last level: with 10 levels, finishing level 10 keeps 10.
      if (level > app.getLevelCount()) {
        level = app.getLevelCount();
      }
      app.setCurrentLevel(level);
    }
    activity.finish();
  }

  public GameView getGameView() {
    return gameView;
  }

  public void setActive() {
    state.setState(LevelStatus.ACTIVE);
  }

  public void completeLevel() {
    SoundManager.playVictory();
    // Set before the score and store updates; LevelpackProgressTracker.checkCompletion skips
    // levels that are already COMPLETED.
    state.setState(LevelStatus.COMPLETED);

    // 30 seconds left add 300 points.
    state.addScore(10 * state.getSecondsRemaining());

    LevelInfo info = app.getCurrentLevelData();
    final UserDataStore progressStore = app.getProgressStore();
    String name = info.getFileName();
    // Read before the flag is set, so it is true only if the level was completed on an earlier
    // play.
    boolean additionalCompletion = progressStore.isLevelCompleted(name);
    progressStore.setLevelCompleted(name, true);
    int xpReward = info.getXpGained();
    if (additionalCompletion) {
      // A repeat completion earns half the XP, rounded down: 25 becomes 12.
      xpReward = xpReward / 2;
    }

    final int levelPackId = info.getPackId();
    // XP adds up per level pack, not per level.
    int totalXp = progressStore.getLevelPackXp(levelPackId);
    totalXp += xpReward;
    progressStore.setLevelPackXp(levelPackId, totalXp);

    int oldHighscore = progressStore.getLevelHighscore(name);
    // Only a strictly higher score replaces the stored highscore.
    if (state.getScore() > oldHighscore) {
      progressStore.setLevelHighscore(name, state.getScore());
    }
    // All the progress changes above are saved together before the results are shown.
    progressStore.saveData();
    showResults(additionalCompletion, totalXp, xpReward, oldHighscore);
  }

}
