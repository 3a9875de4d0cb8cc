/*
 * Application object that keeps the game state shared by the activities: the level pack, the
 * cached level list and count, the current level number, the objects built for a running level,
 * the audio and vibration switches and the progress store. initialize does the one-time setup, and
 * startLevel builds a playable level from currentLevel. Setting a new level pack clears the cached
 * levels and currentLevel. onLowMemory drops the cached levels and the progress store, and their
 * getters reload them on next use. Load errors are queued as text and later shown as toasts by
 * showPendingMessages.
 */
package de.greenrobot.kumpa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.Animated;
import unnamed.ErrorReportHandler;
import unnamed.BitmapCache;
import unnamed.DialogHelper;
import unnamed.EventHolder;
import unnamed.FileStore;
import unnamed.GameLoop;
import unnamed.GameOverlayController;
import unnamed.GridLevel;
import unnamed.KumpaLogger;
import unnamed.Level;
import unnamed.LevelBuilder;
import unnamed.LevelInfo;
import unnamed.LevelLoadException;
import unnamed.LevelLoader2;
import unnamed.LevelPack;
import unnamed.LevelpackLoader;
import unnamed.SoundManager;
import unnamed.SoundPlayer;
import unnamed.UserDataStore;

/**
 * This is a singleton which holds the current state of the game. It is used by multiple views or activities.
 */
public class App extends Application {
	
	public App() {
		super();
		KumpaLogger.logMemory("Starting App");
		pendingMessages = new ArrayList<String>();
	}
	
	/**
	 * Ball drawables that initialize preloads through preloadRgb565, while uiIconIds go through
	 * plain preload.
	 */
	private static final int[] ballIconIds = new int[]{
		R.drawable.red_ball, R.drawable.red_ball_fade_1,
	    R.drawable.red_ball_fade_2, R.drawable.red_ball_fade_3, R.drawable.red_ball_fade_4,
	    R.drawable.red_ball_fade_5, R.drawable.red_ball_fade_6, R.drawable.blue_ball,
	    R.drawable.green_ball, R.drawable.grey_ball, R.drawable.orange_ball,
	    R.drawable.purple_ball, R.drawable.yellow_ball, R.drawable.red_injected_ball,
	    R.drawable.green_injected_ball, R.drawable.blue_injected_ball,
	    R.drawable.orange_injected_ball, R.drawable.purple_injected_ball,
	    R.drawable.yellow_injected_ball
	};
	private static final int[] uiIconIds = new int[]{
	    R.drawable.button_bg, R.drawable.button_bg_pressed, R.drawable.button_bg2,
	    R.drawable.button_bg2_pressed, R.drawable.buttonbar_bg, R.drawable.configheader_bg,
	    R.drawable.item_bg, R.drawable.progress_cell_no_bg,
	    R.drawable.progress_cell_bg
	};
	
	/** Queue of potential error messages that will be shown by {@link #showPendingMessages(Activity)} */
	private final ArrayList<String> pendingMessages;
	private GameOverlayController gameController;
	private EventHolder levelState;
	private SoundPlayer musicPlayer;
	private boolean initialized;
	private List levels;
	private int levelCount;
	private boolean audioEnabled;
	private boolean soundEnabled;
	private boolean vibrateEnabled;
	private Vibrator vibrator;
	private LevelPack levelPackInfo;
	private UserDataStore progressStore;

	/** Holds the game data */
	private Level gameSession;

	private Animated gameEngine;

	private int currentLevel;

	public static int currentLevelOf(App app) {
		return app.currentLevel;
	}

	/**
	 * Runs logcat -d, which dumps the current log buffer and exits, and collects its whole
	 * standard output; an IOException is logged and yields an empty string.
	 */
	public static String readLogcat() {
		StringBuilder result = new StringBuilder();
		try {
			java.lang.Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
			InputStreamReader reader = new InputStreamReader(process.getInputStream());
			int read;
			char[] buf = new char[1024];
			while((read = reader.read(buf)) != -1) {
				result.append(buf, 0, read);
			}
			reader.close();
		}
		catch (IOException e) {
			KumpaLogger.warn("Could not extract log", e);
			return "";
		}
		return result.toString();
	}

	/**
	 * Restores the pack stored by setLevelPackInfo under the name levelpackinfo, then checks it
	 * against the installed one through refreshLevelPack. A failed read leaves levelPackInfo as it
	 * was and queues a message.
	 */
	private void loadLevelPack() {
		if (FileStore.fileExists(this, "levelpackinfo")) {
			try {
				LevelPack property = (LevelPack) FileStore.readObject(this, "levelpackinfo");
				levelPackInfo = property;
				refreshLevelPack();
			}
			catch (Exception e) {
				String msg = "Could not prepare levelpack " + levelPackInfo;
				KumpaLogger.error(msg, e);
				addPendingMessage(msg);
			}
		}
	}
	
	/**
	 * Case-insensitive linear search by file name over getLevels, which may trigger loading;
	 * returns null when nothing matches, and name must not be null.
	 */
	public LevelInfo findLevelByName(String name) {
		for (Object item : getLevels()) {
			LevelInfo info = (LevelInfo) item;
			if (name.equalsIgnoreCase(info.getFileName())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Asks the loader for the pack now served by the cached pack's contentProvider. Null means it
	 * is gone, so its directory and stored info are cleared, and a different version is installed
	 * and stored. The same version changes nothing.
	 */
	public void refreshLevelPack() {
		if (levelPackInfo != null) {
			try {
				LevelpackLoader levelpackLoader = new LevelpackLoader(this);
				LevelPack newProperty = levelpackLoader.loadLevelpack(levelPackInfo.contentProvider);
				if (newProperty == null) {
					KumpaLogger.info("Levelpack was uninstalled: " + levelPackInfo);
					levelpackLoader.clearLevelpackDir();
					setLevelPackInfo(null);
				}
				else if (newProperty.version != levelPackInfo.version) {
					KumpaLogger.info("Levelpack version has changed; installed: " + newProperty.version + " vs. cached: " + levelPackInfo.version + " (" + levelPackInfo + ")");
					levelpackLoader.installLevelpack(newProperty);
					setLevelPackInfo(newProperty);
				}
			}
			catch (Exception e) {
				String msg = "Could not refresh levelpack " + levelPackInfo;
				addPendingMessage(msg);
				KumpaLogger.error(msg, e);
			}
		}
	}
	
	public void setCurrentLevel(int nr) {
		this.currentLevel = nr;
	}
	
	/**
	 * Invokes the vibrator only if {@link #isVibrateEnabled()} returns true.
	 */
    public void vibrate(long milliseconds) {
        if (vibrateEnabled) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
	 * Is called every time an activity is resumed. Does nothing.
	 */
	public void onActivityAttached(Activity activity) {
	}
	
	/**
	 * Reads the whole log before asking the user, then hands the error, that log and the context
	 * to the dialog's handler.
	 */
	public void reportError(final Context activity, final Throwable error) {
    	String log = readLogcat();
    	DialogHelper.showYesNo(activity, "Sorry, an error occured. Please help to fix this: Do you want to send error information to the developer by email?", new ErrorReportHandler(App.this, error, log, activity));
	}
	
	/**
	 * Clearing levels and levelCount makes getLevels and getLevelCount reload from the new pack.
	 * currentLevel 0 means no level is selected, for which getCurrentLevelData returns null. Null
	 * deletes the stored file. A storing error is only logged, after the fields have changed.
	 */
	public void setLevelPackInfo(LevelPack levelPackInfo) {
		try {
			this.levelPackInfo = levelPackInfo;
			levels = null;
			levelCount = 0;
			currentLevel = 0;
			if (levelPackInfo != null) {
				FileStore.writeObject(this, "levelpackinfo", levelPackInfo);
			}
			else {
				deleteFile("levelpackinfo");
				KumpaLogger.debug("Deleted levelpack info");
			}
		}
		catch (Exception e) {
			KumpaLogger.error("Could not set " + levelPackInfo, e);
		}
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	/**
	 * Runs its body once per process. loadLevelPack must set levelPackInfo before getLevelCount
	 * and getLevels read it, and SoundManager.init receives whatever audioEnabled holds at this
	 * moment.
	 */
	public void initialize() {
		if (!initialized) {
			BitmapCache cache = BitmapCache.initInstance(this);
			cache.preloadRgb565(ballIconIds);
			cache.preload(uiIconIds);
			loadLevelPack();
			SoundManager.init(this, audioEnabled);
			getLevelCount();
			getLevels();
			getProgressStore();
			initialized = true;
		}
	}

	/**
	 * Toasts every queued message on the given activity and empties the queue under the same lock
	 * as addPendingMessage, so messages from other threads are not lost midway.
	 */
	public void showPendingMessages(Activity activity) {
		synchronized(pendingMessages) {
			for (String message : pendingMessages) {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
			pendingMessages.clear();
		}
	}
	
	public void addPendingMessage(String message) {
		synchronized(pendingMessages) {
			pendingMessages.add(message);
		}	
	}

	/**
	 * Needs onCreate to have created musicPlayer; calling initialize first ensures
	 * SoundManager.init has run before SoundManager.setEnabled.
	 */
	public void setAudioEnabled(boolean audioEnabled) {
		this.audioEnabled = audioEnabled;
		musicPlayer.setEnabled(audioEnabled);
		initialize();
		SoundManager.setEnabled(audioEnabled);
	}

	public Level getGameSession() {
		return gameSession;
	}

	public void setVibrateEnabled(boolean vibrateEnabled) {
		this.vibrateEnabled = vibrateEnabled;
	}
	
	/**
	 * The count is cached, but 0 doubles as not-yet-counted, so a pack with no levels is counted
	 * again on every call.
	 */
	public int getLevelCount() {
		if (levelCount == 0) {
			LevelLoader2 loader = new LevelLoader2(this, levelPackInfo);
			levelCount = loader.countLevels();
		}
		return levelCount;
	}

	/**
	 * Levels are 1-based while the list is 0-based; each entry's number must equal its level
	 * number, or this throws. Returns null when currentLevel is 0.
	 */
	public LevelInfo getCurrentLevelData() {
		List levels2 = getLevels();
		LevelInfo info = null;
		if (currentLevel > 0) {
			info = (LevelInfo) levels2.get(currentLevel - 1);
			if (info.getNumber() != currentLevel) {
				throw new RuntimeException("Level mismatch: " + currentLevel + " vs. " + info.getNumber());
			}
		}
		return info;
	}

	/**
	 * Builds a fresh level, overlay controller and engine for currentLevel. The old engine is
	 * reset before it is replaced. The last played file name is saved under the App lock shared
	 * with getProgressStore.
	 */
	public void startLevel() throws LevelLoadException {
		LevelLoader2 parser = new LevelLoader2(this, levelPackInfo);
		GridLevel grid = parser.loadLevel(currentLevel);
		levelState = new EventHolder();
		gameSession = new Level(this);
		LevelBuilder builder = new LevelBuilder(this, grid);
		builder.build();
		gameController = new GameOverlayController(this);
		if (gameEngine != null) {
			gameEngine.reset();
			gameEngine = null;
		}
		gameEngine = new GameLoop(this, gameSession.getTiles());
		synchronized(this) {
			getProgressStore();
			progressStore.setLastLevel(grid.getFileName());
			progressStore.saveData();
		}
	}

	/**
	 * Plays the title music in a loop; releaseTitleSong asks the player to stop it after 500 ms
	 * rather than at once.
	 */
	public void playTitleSong() {
		KumpaLogger.debug("Play/continue title song");
		musicPlayer.play(R.raw.title_music, true);
	}
	
	public void releaseTitleSong() {
		KumpaLogger.debug("Soft release title song");
		musicPlayer.stopAfterDelay(500L, false);
	}
	
	public void pauseMusic() {
		musicPlayer.stop(true);
	}
	
	public int getCurrentLevel() {
		return currentLevel;
	}

	public Animated getGameEngine() {
		return gameEngine;
	}
	
	public GameOverlayController getGameController() {
		return gameController;
	}
	
	public EventHolder getLevelState() {
		return levelState;
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	/**
	 * Loads all level infos from the current pack once and keeps them until setLevelPackInfo or
	 * onLowMemory clears the field; a loader error is queued for display rather than thrown.
	 */
	public List getLevels() {
		if (levels == null) {
			LevelLoader2 loader = new LevelLoader2(this, levelPackInfo);
			levels = loader.loadAllLevelInfos();
			String lastError = loader.takeLastError();
			if (lastError != null) {
				addPendingMessage(lastError);
			}
		}
		return levels;
	}
	
	@Override
	public void onCreate() {
		// Creates the music player and vibrator used by the music methods, setAudioEnabled and
		// vibrate, which therefore need this to have run. Sound starts on, while audio and
		// vibration start off.
		super.onCreate();
		soundEnabled = true;
		musicPlayer = new SoundPlayer(this);
		this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}
	
	@Override
	public void onLowMemory() {
		// Frees sound resources, stops the music and drops the cached level list and progress
		// store; getLevels and getProgressStore rebuild them on next use.
		super.onLowMemory();
		KumpaLogger.warn("Low Memory - trying to free additional resources...");
		SoundManager.release();
		musicPlayer.stop(false);
		levels = null;
		progressStore = null;
	}
	
	@Override
	public void onTerminate() {
		KumpaLogger.info("Kumpa terminating");
		super.onTerminate();
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public boolean isVibrateEnabled() {
		return vibrateEnabled;
	}

	/**
	 * Synchronized on the App, the same lock startLevel and clearAllData take, so only one store
	 * is created even with concurrent callers.
	 */
	public synchronized UserDataStore getProgressStore() {
		if (progressStore == null) {
			progressStore = new UserDataStore(this);
		}
		return progressStore;
	}

	/**
	 * Wipes the progress data, saves the empty state, then confirms with a toast.
	 */
	public synchronized void clearAllData() {
		getProgressStore();
		progressStore.clear();
		progressStore.saveData();
		Toast.makeText(this, "All data has been deleted", 1000).show();
	}

	public LevelPack getLevelPack() {
		return levelPackInfo;
	}

}
