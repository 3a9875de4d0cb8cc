package unnamed;

import de.greenrobot.kumpa.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The running level: the ball, the tiles (indexed [x][y]) with the lists derived from them, the
 * enemies, the state, score, time left in milliseconds and the pylons needed and switched on.
 */
public class Level {

	private final GameController controller;
	private Tile[][] tiles;
	private final List<Tile> hitObjects = new ArrayList<Tile>();
	private final List<PathFinder> wallBodies = new ArrayList<PathFinder>();
	private final List<ToggleObject> targets = new ArrayList<ToggleObject>();
	private List entities;
	private LevelStatus state = LevelStatus.SPAWING;
	private int score;
	private int timeRemaining;
	private int goal;
	private int progress;
	private int wallHits;
	private int viewWidth;
	private int viewHeight;

	public Level(App app) {
		// Each Level creates its own controller; AccelerometerListener reaches it through
		// getController.
		controller = new GameController(app);
	}

	public GameController getController() {
		return controller;
	}

	/**
	 * Sorts the tiles into the hit objects the ball can touch, the walls' collision bodies and the
	 * pylons.
	 */
	public void setTiles(Tile[][] tiles) {
		this.tiles = tiles;
		// The outer loop runs over x, the inner one over y.
		for (Tile[] column : tiles) {
			for (Tile tile : column) {
				// The checks are separate, so one tile can land in several lists.
				if (tile instanceof RectangleHitObject) {
					hitObjects.add(tile);
				}
				if (tile instanceof WallTile) {
					wallBodies.add(((WallTile) tile).getBody());
				}
				if (tile instanceof ToggleObject) {
					targets.add((ToggleObject) tile);
				}
			}
		}
	}

	public Tile[][] getTiles() {
		return tiles;
	}

	/** Size in x, the outer index of the tiles. */
	public int getRows() {
		return tiles.length;
	}

	/** Size in y. */
	public int getColumns() {
		// Only the first column is read, so all columns must be the same length.
		return tiles[0].length;
	}

	public List<Tile> getHitObjects() {
		return hitObjects;
	}

	public List<PathFinder> getWallBodies() {
		return wallBodies;
	}

	public List<ToggleObject> getTargets() {
		return targets;
	}

	public void setEntities(List entities) {
		this.entities = entities;
	}

	public List getEntities() {
		return entities;
	}

	public LevelStatus getState() {
		return state;
	}

	public void setState(LevelStatus state) {
		this.state = state;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void addScore(int points) {
		// Points add to the score; negative points lower it.
		score += points;
	}

	public int getTimeRemaining() {
		return timeRemaining;
	}

	public void setTimeRemaining(int timeRemaining) {
		this.timeRemaining = timeRemaining;
	}

	public int getSecondsRemaining() {
		// Rounds down: 1999 ms left shows as 1 second.
		return timeRemaining / 1000;
	}

	public int getGoal() {
		return goal;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** Pylons still to switch on. */
	public int getRemainingGoal() {
		// A goal of 5 with 3 pylons switched on leaves 2.
		return goal - progress;
	}

	/** Wall collisions so far. */
	public int getWallHits() {
		return wallHits;
	}

	public void setWallHits(int wallHits) {
		this.wallHits = wallHits;
	}

	/** View width. */
	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	/** View height. */
	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

}
