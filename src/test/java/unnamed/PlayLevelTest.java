/*
 * Plays level 1 from start to finish. The ball spawns, a tilt rolls it until the level completes,
 * and the test then checks the stored result and that a touch moves on to level 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {

	@Test
	public void tiltRollsTheBallOverThePylonsAndCompletesTheLevel() throws Exception {
		GameDriver game = new GameDriver(1);
		assertEquals(LevelStatus.SPAWING, game.level().getState());
		game.playUntilActive();
		assertEquals(LevelStatus.ACTIVE, game.level().getState());
		assertEquals(2, game.level().getRemainingGoal());

		// Roll only, to one side. Play goes on in 100 ms steps, at most 40, and stops once the
		// level leaves ACTIVE.
		game.tilt(0, -30);
		for (int i = 0; i < 40 && game.level().getState() == LevelStatus.ACTIVE; i++) {
			game.play(100);
		}
		assertEquals(LevelStatus.COMPLETED, game.level().getState());
		assertEquals(0, game.level().getRemainingGoal());
		int score = game.level().getScore();
		assertTrue(score > 0);

		UserDataStore stored = new UserDataStore(game.app);
		assertTrue(stored.isLevelCompleted("level1.txt"));
		assertEquals(score, stored.getLevelHighscore("level1.txt"));
		// One completion stores the level as completed, its score as highscore and 10 xp for pack
		// 0.
		assertEquals(10, stored.getLevelPackXp(0));

		// After completion, a touch anywhere on the view makes level 2 current and finishes the
		// screen.
		game.view().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(2, game.app.getCurrentLevel());
		assertTrue(game.activity.isFinishing());
	}

}
