/*
 * Advances the ball and everything it touches once per update, using fixed-point positions of
 * 1/1000 pixel. update measures wall time since the last call, caps it at 100 ms and hands it to
 * simulate. simulate takes that time off the level clock and moves the ball in 10 ms steps when no
 * wall is close, shrinking the steps to 1 ms when one is, and resolves bounces by damping the
 * ball's thrust. Hit objects near the ball and all enemies are ticked with each slice of time, and
 * tiles whose tick reports true are redrawn after simulate. The nearby body and wall lists are
 * cached for the searchArea rectangle and rebuilt only when the ball's path leaves it.
 */
package unnamed;

import android.graphics.Rect;

import de.greenrobot.kumpa.App;

import java.util.ArrayList;
import java.util.List;

final class PhysicsWorld {
	private final App app;
	private final Level world;
	private final GameController ball;
	private final List collisions;

	private final List<Tile> touchedBodies;
	private final List<Tile> nearbyBodies;
	private final List<PathFinder> nearbyCells;
	/**
	 * Cached region in fixed-point units for which nearbyBodies and nearbyCells are current; it
	 * starts empty, so the first updateBounds fills the lists.
	 */
	private final Rect searchArea;
	private final Rect tempRect;

	private int boundsTop;
	private int boundsRight;
	private int boundsLeft;
	private int boundsBottom;
	private final int radius;

	private int collisionCount;
	private int remainingTime;
	private long collisionTime;
	private long moveTime;
	private long notifyTime;
	/**
	 * Milliseconds moved in 1 ms steps but not yet passed to notifyBodies; flushed once it reaches
	 * 10 or the slice ends.
	 */
	private int pendingTime;

	private final StringBuffer logBuffer = new StringBuffer();
	private long lastIterationTime;

	private final List contacts;
	private int stepSize;
	
	public PhysicsWorld(final App app) {
		this.app = app;
		this.world = app.getGameSession();
		ball = world.getController();
		// positions are fixed-point values in 1/1000 pixel
		radius = ball.getRadius() * 1000;
		this.collisions = new ArrayList();
		this.contacts = new ArrayList();
		touchedBodies = new ArrayList<Tile>();
		nearbyBodies = new ArrayList<Tile>();
		nearbyCells = new ArrayList<PathFinder>();
		searchArea = new Rect();
		tempRect = new Rect();
	}

	private void simulate(final int inputTime) {
		moveTime = 0;
		collisionTime = 0;
		notifyTime = 0;
		collisionCount = 0;
		// The clock stops at exactly 0 and fail is called, but the rest of the slice is still
		// simulated.
		final int newTime = Math.max(0, world.getTimeRemaining() - inputTime);
		if (newTime <= 0) {
			SoundManager.playTimeOut();
			app.getGameController().fail("Time's up");
		}
		world.setTimeRemaining(newTime);
		remainingTime = inputTime;
		stepSize = remainingTime;
		// With a contact, a 50 ms step becomes 16, then 5, then 1 ms for moveOneStep; the
		// shrinking branches use no time, so the loop repeats with the smaller step.
		while (remainingTime > 0) {
			// stepSize carries over between passes and may exceed what is left.
			if (stepSize > remainingTime) {
				stepSize = remainingTime;
			}
			final long time = System.currentTimeMillis();
			updateBounds(stepSize);
			collectContacts(stepSize);
			moveTime += System.currentTimeMillis() - time;
			if (contacts.isEmpty()) {
				moveInSmallSteps();
			}
			else if (stepSize > 10) {
				// shrink the step until the contact can be resolved precisely
				stepSize /= 3;
			} 
			else {
				stepSize = 1;
				moveOneStep();
			}
			if (pendingTime >= 10 || (remainingTime <= 0 && pendingTime > 0)) {
				notifyBodies(pendingTime);
				pendingTime = 0;
			}
		}
	}

	/**
	 * Keeps only the paths with the smallest step, breaking ties by the smallest cost. The
	 * first loop can add records that a later record supersedes, and the second loop removes
	 * those.
	 */
	private void findEarliestCollisions(final List finders, final int timeSlice) {
		collisions.clear();
		// The route runs from the previous position to where the ball would be after the slice,
		// both shifted by the radius.
		final int left = ball.getPrevFixedX() + radius;
		final int top = ball.getPrevFixedY() + radius;
		final int right = ball.predictX(timeSlice) + radius;
		final int bottom = ball.predictY(timeSlice) + radius;
		int earliestStep = Integer.MAX_VALUE;
		long earliestCost = Long.MAX_VALUE;
		for (int i = 0, to = finders.size(); i < to; i += 1) {
			final PathFinder f = (PathFinder) finders.get(i);
			f.setRoute(left, top, right, bottom, timeSlice);
			if (f.findPath(radius)) {
				final List paths = f.getPaths();
				for (int j = 0; j < paths.size(); j += 1) {
					final StatsRecord n = (StatsRecord) paths.get(j);
					if (n.step < earliestStep || (n.step == earliestStep && n.cost <= earliestCost)) {
						collisions.add(n);
						earliestStep = n.step;
						earliestCost = n.cost;
					}
				}
			}
		}
		// After a removal, i is stepped back so the element shifted into slot i is checked too.
		for (int i = 0; i < collisions.size(); i += 1) {
			final StatsRecord n = (StatsRecord) collisions.get(i);
			if (n.step > earliestStep || (n.step == earliestStep && n.cost > earliestCost)) {
				collisions.remove(i);
				i -= 1;
			}
		}
	}

	private void collectBodies() {
		nearbyBodies.clear();
		final List bodies = world.getHitObjects();
		for (int i = 0, to = bodies.size(); i < to; i += 1) {
			final RectangleHitObject tile = (RectangleHitObject) bodies.get(i);
			if (tile.isNear(searchArea.left, searchArea.top, searchArea.right, searchArea.bottom)) {
				nearbyBodies.add(tile);
			}
		}
		nearbyCells.clear();
		final List cells = world.getWallBodies();
		for (int i = 0, to = cells.size(); i < to; i += 1) {
			final PathFinder cell = (PathFinder) cells.get(i);
			cell.setRoute(searchArea.left, searchArea.top, searchArea.right, searchArea.bottom, 0);
			if (cell.endpointsInBounds(radius)) {
				nearbyCells.add(cell);
			}
		}
	}

	/**
	 * Sweeps the ball over the step, and sort orders the corners when it moves left or up. The
	 * lists are rebuilt only when the sweep leaves searchArea, which is then grown 64 px (64000
	 * units) on each side.
	 */
	private void updateBounds(final int timeSlice) {
		boundsLeft = ball.getFixedX() + radius;
		boundsTop = ball.getFixedY() + radius;
		boundsRight = ball.predictX(timeSlice) + radius;
		boundsBottom = ball.predictY(timeSlice) + radius;
		tempRect.set(boundsLeft, boundsTop, boundsRight, boundsBottom);
		tempRect.sort();
		if (!searchArea.contains(tempRect)) {
			searchArea.left = tempRect.left - (64 * 1000);
			searchArea.top = tempRect.top - (64 * 1000);
			searchArea.right = tempRect.right + (64 * 1000);
			searchArea.bottom = tempRect.bottom + (64 * 1000);
			collectBodies();
		}
	}

	/**
	 * Consumes the whole step: 25 ms becomes two 10 ms moves and then 5 ms, each followed by a
	 * tick of bodies and enemies. A zero remainder still calls both with 0.
	 */
	private void moveInSmallSteps() {
		for (int i = 0; i < stepSize / 10; i += 1) {
			moveBy(10);
			notifyBodies(10);
			remainingTime -= 10;
		}
		final int remain = stepSize % 10;
		moveBy(remain);
		notifyBodies(remain);
		remainingTime -= remain;
	}
	
	/**
	 * Narrows the cached walls to those whose route for this step passes the endpoint test.
	 */
	private void collectContacts(final int timeSlice) {
		contacts.clear();
		for (int i = 0, to = nearbyCells.size(); i < to; i += 1) {
			final PathFinder f = nearbyCells.get(i);
			f.setRoute(boundsLeft, boundsTop, boundsRight, boundsBottom, timeSlice);
			if (f.endpointsInBounds(radius)) {
				contacts.add(f);
			}
		}
	}

	private void moveOneStep() {
		final long time = System.currentTimeMillis();
		// On a hit, thrust is changed and the ball is pushed 9 ms clear before the normal step is
		// taken.
		findEarliestCollisions(contacts, stepSize);
		if (!collisions.isEmpty()) {
			resolveCollisions();
			nudge();
		}
		moveBy(stepSize);
		pendingTime += stepSize;
		remainingTime -= stepSize;
		if (!collisions.isEmpty()) {
			// After a bounce, the next pass tries the whole remaining time again instead of
			// staying at 1 ms.
			stepSize = remainingTime;
		}
		collisionTime += System.currentTimeMillis() - time;
	}
	
	private void moveBy(final int ms) {
		ball.advance(ms);
		final int bx = ball.getCenterFixedX();
		final int by = ball.getCenterFixedY();
		// Re-centers searchArea on the ball, 64 px each way, once a box of twice the radius around
		// its center no longer fits; with radius 16000 that box reaches 32000 units on each side.
		final int margin = radius * 2;
		if (!searchArea.contains(bx - margin, by - margin, bx + margin, by + margin)) {
			searchArea.left = bx - (64 * 1000);
			searchArea.top = by - (64 * 1000);
			searchArea.right = bx + (64 * 1000);
			searchArea.bottom = by + (64 * 1000);
			collectBodies();
		}
	}

	/**
	 * Each colliding record damps the velocity. A horizontal hit keeps 65% of vx and 90% of vy, so
	 * vx 10000 becomes 6500. When bounceX or bounceY is nonzero, its sign sets the direction of vx or
	 * vy, with a magnitude of at least 5000.
	 */
	private void resolveCollisions() {
		int vx = ball.getThrustX();
		int vy = ball.getThrustY();
		int bounceX = 0;
		int bounceY = 0;
		for (int i = 0; i < collisions.size(); i += 1) {
			final StatsRecord n = (StatsRecord) collisions.get(i);
			if (n.vertical) {
				vx = vx * 65 / 100;
				vy = vy * 90 / 100;
			}
			else {
				vx = vx * 90 / 100;
				vy = vy * 65 / 100;
			}
			// Directions are summed, so opposite hits such as +1 and -1 cancel and leave the
			// damped velocity's own sign.
			bounceX += n.dirX;
			bounceY += n.dirY;
		}
		if (bounceX != 0) {
			// Math.max(Math.min(bounceX, 1), -1) is the sign of bounceX: -1, 0 or 1.
			vx = Math.max(Math.min(bounceX, 1), -1) * Math.max(5000, Math.abs(vx));
		}
		if (bounceY != 0) {
			vy = Math.max(Math.min(bounceY, 1), -1) * Math.max(5000, Math.abs(vy));
		}
		// Counted once per call, however many records collided.
		world.setWallHits(world.getWallHits() + 1);
		collisionCount += 1;
		if (collisionCount > 50) {
			KumpaLogger.warn("Collisions in single step: " + collisionCount);
		}
		ball.setThrustX(vx);
		ball.setThrustY(vy);
		ball.onBounce();
	}

	private void notifyBodies(final int timeSlice) {
		final long time = System.currentTimeMillis();
		for (int i = 0, to = nearbyBodies.size(); i < to; i += 1) {
			final RectangleHitObject tile = (RectangleHitObject) nearbyBodies.get(i);
			if (tile.tick(timeSlice)) {
				// The contains check keeps each tile once, since several slices can tick the same
				// tile before update redraws them.
				if (!touchedBodies.contains(tile)) {
					touchedBodies.add(tile);
				}
			}
		}
		final List entities = world.getEntities();
		for (int i = 0, to = entities.size(); i < to; i += 1) {
			final Enemy enemy = (Enemy) entities.get(i);
			enemy.update(timeSlice);
		}
		notifyTime += System.currentTimeMillis() - time;
	}

	private void nudge() {
		final int tx = ball.getThrustX();
		final int ty = ball.getThrustY();
		// Thrust is restored after each 1 ms move so all nine moves use the bounced velocity.
		for (int i = 0; i < 9; i += 1) {
			moveBy(1);
			ball.setThrustX(tx);
			ball.setThrustY(ty);
		}
		notifyBodies(9);
		remainingTime -= 9;
	}

	public int update() {
		int elapsed;
		if (world.getState() != LevelStatus.ACTIVE) {
			elapsed = 0;
			lastIterationTime = 0;
		}
		else {
			final long now = System.currentTimeMillis();
			// The first update after play becomes active only sets the timestamp and returns 0, so
			// time spent inactive is not simulated.
			if (lastIterationTime != 0) {
				elapsed = (int) (now - lastIterationTime);
				if (elapsed >= 80) {
					logBuffer.setLength(0);
					logBuffer.append("Time lag detected: ").append(elapsed).append("ms since last iteration!");
					KumpaLogger.info(logBuffer.toString());
				}
				// After a long stall at most 100 ms is simulated, so the level clock loses no more
				// than that.
				if (elapsed > (2 * 50)) {
					elapsed = (2 * 50);
				}
				simulate(elapsed);
				final Animated engine = app.getGameEngine();
				for (int i = 0, to = touchedBodies.size(); i < to; i += 1) {
					engine.redrawTile(touchedBodies.get(i));
				}
				touchedBodies.clear();
			}
			else {
				elapsed = 0;
			}
			lastIterationTime = now;
		}
		return elapsed;
	}

}
