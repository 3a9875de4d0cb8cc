/*
 * Checks game rules on levels started through GameDriver: walls, wall edges, a whirlpool, failing
 * by timeout or by an enemy, experience and highscore on replay, and how stored properties treat
 * null. Several tests first write their own level file to external storage, so the grid in the
 * test is the one that gets played.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import de.greenrobot.kumpa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void wallsHoldTheBallAndJoinedWallsLetItRollAlong() throws Exception {
		// An eight-by-four grid, open inside its border, whose bottom row is the wall the ball is
		// pressed onto.
		GameDriver.writeLevel("level1.txt", 60, "XXXXXXXX\nX      X\nXo     X\nXXXXXXXX\n");
		GameDriver game = new GameDriver(1);
		game.playUntilActive();
		// Pressed down onto the bottom row of walls and to the right along it.
		game.tilt(-20, -30);
		game.play(3000);
		GameController ball = game.level().getController();
		// Worked bounds: y at most 3 * 64 + 3 = 195, and x strictly between 6 * 64 = 384 and 7 *
		// 64 = 448. Getting past 384 needs the ball to have crossed the joins along the bottom
		// row.
		assertTrue("resting on the walls, y " + ball.getPlayerY(), ball.getPlayerY() <= 3 * 64 + 3);
		assertTrue("rolled past the joins, x " + ball.getPlayerX(), ball.getPlayerX() > 6 * 64);
		assertTrue("stopped by the right wall, x " + ball.getPlayerX(), ball.getPlayerX() < 7 * 64);
		assertTrue(game.level().getWallHits() > 0);
	}

	@Test
	public void aWallReportsTheEdgeTheBallNearsWhileThatEdgeIsOpen() {
		PathFinder wall = new PathFinder(0, 0, 64000, 64000, false, true, false);
		// Two steps towards the left edge: the second comes within reach.
		wall.setRoute(-60000, 32000, -10000, 32000, 2);
		// With reach 16000, the route ending at x -10000 comes close enough to the left edge at 0,
		// so exactly one path is recorded, pointing left.
		assertTrue(wall.findPath(16000));
		assertEquals(1, wall.getPaths().size());
		assertEquals(-1, ((StatsRecord) wall.getPaths().get(0)).dirX);

		// Once the left edge is closed, a route ending above the top at y -12000 is reported by
		// its upward direction, dirY -1.
		wall.setLeftOpen(false);
		wall.setRoute(-60000, 32000, 32000, -12000, 1);
		assertTrue(wall.findPath(16000));
		assertEquals(1, wall.getPaths().size());
		assertEquals(-1, ((StatsRecord) wall.getPaths().get(0)).dirY);
	}

	@Test
	public void aWhirlpoolPullsInTheBallWithinItsDistance() throws Exception {
		GameDriver game = new GameDriver(1);
		game.playUntilActive();
		GameController ball = game.level().getController();
		int x = ball.getPlayerX() + 40;
		int y = ball.getPlayerY();
		// A 64-wide whirlpool centred 40 units right of the ball. Ten updates of 100 each are
		// enough to pull the ball in and fail the level.
		Whirlpool pool = new Whirlpool(game.app, new Rect(x - 32, y - 32, x + 32, y + 32), R.drawable.ba1, 50);
		for (int i = 0; i < 10; i++) {
			pool.update(100);
		}
		assertEquals(LevelStatus.FAILED, game.level().getState());
		assertEquals("The Gods have taken you", game.title());
	}

	@Test
	public void levelFailsWhenTheTimeIsUpOrAnEnemyBites() throws Exception {
		GameDriver.writeLevel("level1.txt", 1, "XXXX\nXo X\nXXXX\n");
		GameDriver game = new GameDriver(1);
		game.playUntilActive();
		// The level written with time 1 has run out after 1500 ms of real play.
		game.play(1500);
		assertEquals(LevelStatus.FAILED, game.level().getState());
		assertEquals("Time's up", game.title());

		// The second level puts G right beside o. Play goes on in 100 ms steps, at most 30, and
		// stops once the level leaves ACTIVE.
		GameDriver.writeLevel("level2.txt", 60, "XXXX\nXoGX\nXXXX\n");
		game = new GameDriver(2);
		game.playUntilActive();
		for (int i = 0; i < 30 && game.level().getState() == LevelStatus.ACTIVE; i++) {
			game.play(100);
		}
		assertEquals(LevelStatus.FAILED, game.level().getState());
		assertEquals("You've been bitten", game.title());
	}

	@Test
	public void replayGivesHalfTheXpAndOnlyABetterScoreIsKept() throws Exception {
		int[] scores = { 300, 200, 400 };
		// Each round completes level 1 directly with the given score, without play.
		for (int score : scores) {
			GameDriver game = new GameDriver(1);
			game.level().setTimeRemaining(0);
			game.level().setScore(score);
			game.app.getGameController().completeLevel();
		}
		UserDataStore stored = new UserDataStore(new GameDriver(1).app);
		// Worked sum: the first completion gives 10 and each of the two replays half of that, 5,
		// so 20. Only 400 is kept, since 200 does not beat 300.
		assertEquals(10 + 5 + 5, stored.getLevelPackXp(0));
		assertEquals(400, stored.getLevelHighscore("level1.txt"));
	}

	@Test
	public void aValueSetToNullIsStoredAsMissing() {
		ScrambledProperties properties = new ScrambledProperties();
		properties.putInteger("xp.1", null);
		properties.save(RuntimeEnvironment.getApplication(), "test");
		properties.load(RuntimeEnvironment.getApplication(), "test");
		// The null put is saved as missing, so after save and load getInt falls back to its
		// default 7.
		assertEquals(7, properties.getInt("xp.1", 7));
	}

}
