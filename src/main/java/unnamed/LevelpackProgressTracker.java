/*
 * Keeps the session's progress equal to the number of targets in state 2 and completes the level
 * through the game controller once progress reaches the goal. The constructor registers for level
 * state events and sets the first count.
 */
package unnamed;

import de.greenrobot.kumpa.App;

import java.util.List;

/**
 * Tracks level progress and finishes the level once the goal is reached.
 */
public class LevelpackProgressTracker {
	// The level currently being played
	final private Level state;
	private final App app;

	public LevelpackProgressTracker(App app) {
		this.app = app;
		this.state = app.getGameSession();
		app.getLevelState().events.addListener(new LevelStateListener(this));
		updateBonusCount();
	}

	final void checkCompletion() {
		// The COMPLETED check stops a later event from completing the level a second time.
		if (state.getProgress() >= state.getGoal() && state.getState() != LevelStatus.COMPLETED) {
			app.getGameController().completeLevel();
		}
	}

	protected void updateBonusCount() {
		List targets = state.getTargets();
		int bonusObjectCount = 0;
		if (targets != null) {
			for (int i = 0, size = targets.size(); i < size; i++) {
				ToggleObject toggleObject = (ToggleObject) targets.get(i);
				if (toggleObject.getState() == 2)
					bonusObjectCount++;
			}
		}
		state.setProgress(bonusObjectCount);
	}
}
