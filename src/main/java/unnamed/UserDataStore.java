package unnamed;

import de.greenrobot.kumpa.App;

/**
 * The player's progress: the last level played, completed levels and high scores by level name,
 * and experience points by level pack id.
 */
public class UserDataStore {

	private static final String FILE_NAME = "progress";

	private final App app;
	private final ScrambledProperties properties = new ScrambledProperties();

	public UserDataStore(App app) {
		this.app = app;
		// Reads the "progress" file once. Setters then change only these in-memory properties
		// until saveData writes them back.
		properties.load(app, FILE_NAME);
	}

	public void saveData() {
		properties.save(app, FILE_NAME);
	}

	/** Forgets all progress; saveData makes it permanent. */
	public void clear() {
		properties.clear();
	}

	public String getLastLevel() {
		return properties.getString("lastLevel");
	}

	public void setLastLevel(String levelName) {
		properties.putString("lastLevel", levelName);
	}

	public boolean isLevelCompleted(String levelName) {
		// Each kind of value has its own key prefix, so one level name can hold a flag and a score
		// without clashing. For example, "completed.level1.txt" and "highscore.level1.txt".
		return properties.getBoolean("completed." + levelName, false);
	}

	public void setLevelCompleted(String levelName, boolean completed) {
		properties.putBoolean("completed." + levelName, completed);
	}

	public int getLevelHighscore(String levelName) {
		// A level never scored reads as 0.
		return properties.getInt("highscore." + levelName, 0);
	}

	public void setLevelHighscore(String levelName, int score) {
		properties.putInteger("highscore." + levelName, score);
	}

	public int getLevelPackXp(int levelPackId) {
		// Keyed by pack id, e.g. "xp.0" for pack 0; a pack never played reads as 0 XP.
		return properties.getInt("xp." + levelPackId, 0);
	}

	public void setLevelPackXp(int levelPackId, int xp) {
		properties.putInteger("xp." + levelPackId, xp);
	}

}
