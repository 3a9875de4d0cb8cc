/*
 * Finds where a route from a start point to an end point, walked in a fixed number of equal steps,
 * first comes within a radius of an open edge of a rectangle. setRoute fixes the points and step
 * count, and the set*Open calls choose which edges count. findPath tests every open edge at step
 * 1, 2 and so on, and stops at the first step where any edge is close enough. Each edge keeps its
 * hit in one reusable StatsRecord, and getPaths lists the records that tie for the smallest
 * distance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PathFinder {

	private final PathBranch[] branches;
	/**
	 * One record per edge, in the order findPath passes them: 0 top, 1 bottom, 2 left, 3 right. It
	 * is null without useCandidates, and findPath needs it set.
	 */
	private final StatsRecord[] candidates;

	private final int left, top, right, bottom;
	private final Bounds bounds;

	private final boolean inverted;

	private int steps;
	private int startX, startY, endX, endY;

	/**
	 * Result list reused by every call. findPath clears it first, so read it before the next call.
	 */
	private final List paths;

	private boolean topOpen;
	private boolean bottomOpen;
	private boolean leftOpen;
	private boolean rightOpen;

	public PathFinder(int left, int top, int right, int bottom, boolean useBranches, boolean useCandidates,
			boolean inverted) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

		this.inverted = inverted;

		if (useBranches) {
			branches = new PathBranch[4];
			for (int i = 0; i < branches.length; i++) {
				branches[i] = new PathBranch();
				branches[i].owner = this;
			}
		} else {
			branches = null;
		}

		if (useCandidates) {
			candidates = new StatsRecord[4];
			for (int i = 0; i < candidates.length; i++) {
				candidates[i] = new StatsRecord(this);
				candidates[i].owner = this;
			}

			// Each record's direction points toward its own edge on a y-down axis: top is dirY -1
			// and bottom +1. Every sign flips when inverted is set.
			candidates[0].dirX = 0;
			candidates[0].dirY = inverted ? 1 : -1;

			candidates[1].dirX = 0;
			candidates[1].dirY = inverted ? -1 : 1;

			candidates[2].dirX = inverted ? 1 : -1;
			candidates[2].dirY = 0;

			candidates[3].dirX = inverted ? -1 : 1;
			candidates[3].dirY = 0;

			paths = new ArrayList();

		} else {
			candidates = null;
			paths = null;
		}

		rightOpen = leftOpen = bottomOpen = topOpen = true;

		this.bounds = new Bounds(left, top, right, bottom, inverted);
	}

	/**
	 * Tests the route point at step against one edge, given as a horizontal line at edge spanning
	 * min..max; for a vertical edge the caller transposes first. On a hit it stores the cost and,
	 * as tieCost, the distance of the point one step earlier. Among equally close edges,
	 * selectBestPaths then prefers the one the route was already nearer to.
	 */
	private boolean tryCandidate(StatsRecord c, int squaredDistLimit, int min, int max, int edge, boolean vertical, int step) {
		int stepsLeft = steps - step;
		// Linear interpolation at step of steps: start 0, end 100, steps 4, step 1 gives 25. steps must
		// not be 0.
		int x = (startX * stepsLeft + endX * step) / steps;
		int y = (startY * stepsLeft + endY * step) / steps;
		long cost = distanceToEdge(x, y, min, max, edge);
		// With radius 3 the limit is 9, so a point 3 away counts and one 4 away (16) does not. On
		// a miss only valid is written.
		c.valid = cost <= squaredDistLimit;
		if (c.valid) {
			c.step = step;
			c.vertical = vertical;
			c.cost = cost;

			c.prevStep = step - 1;
			// At step 1 prevStep is 0, so the previous point is the start point itself.
			int prevX = (startX * (stepsLeft + 1) + endX * c.prevStep) / steps;
			int prevY = (startY * (stepsLeft + 1) + endY * c.prevStep) / steps;
			c.tieCost = distanceToEdge(prevX, prevY, min, max, edge);
			// Transposed coordinates are swapped back here, so prevA and posA always hold the
			// original x, and prevB and posB the original y.
			if (vertical) {
				c.prevA = prevY;
				c.prevB = prevX;
				c.posA = y;
				c.posB = x;
			} else {
				c.prevA = prevX;
				c.prevB = prevY;
				c.posA = x;
				c.posB = y;
			}
		}
		return c.valid;
	}

	// swaps x and y of start and end point, so vertical edges are tested like horizontal ones
	private void transpose() {
		int v = startX;
		startX = startY;
		startY = v;

		v = endX;
		endX = endY;
		endY = v;
	}

	/**
	 * Keeps the valid records with the lowest cost, with ties broken by lowest tieCost. The first
	 * pass appends each record that beats or matches the running best. The second pass removes
	 * entries the final best outranks. Example: (cost, tieCost) pairs (5,9), (3,4) and (3,2) are
	 * all appended, and pruning leaves only (3,2). Records equal on both values all stay.
	 */
	private void selectBestPaths() {
		long tieCost = Long.MAX_VALUE;
		paths.clear();
		long cost = Long.MAX_VALUE;
		for (int i = 0; i < candidates.length; i++) {
			StatsRecord c = candidates[i];
			if (c.valid) {
				long costOfC = c.cost;
				if (c.valid && costOfC < cost || costOfC == cost && c.tieCost <= tieCost) {
					tieCost = c.tieCost;
					paths.add(c);
					cost = costOfC;
				}
			}
		}

		// A single appended entry is already the best, so pruning only runs for two or more.
		if (paths.size() >= 2) {
			for (int i = 0; i < paths.size(); i++) {
				StatsRecord c = (StatsRecord) paths.get(i);
				long costOfC = c.cost;
				if (costOfC > cost || costOfC == cost && c.tieCost > tieCost) {
					paths.remove(i);
					// Stepping back keeps the entry that moved into slot i from being skipped.
					i--;
				}
			}

		}
	}

	public List getPaths() {
		return paths;
	}

	public void setRoute(int startX, int startY, int endX, int endY, int stepLimit) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		steps = stepLimit;
	}

	public void setTopOpen(boolean topOpen) {
		this.topOpen = topOpen;
	}

	/**
	 * Delegates to a Bounds object built from the same rectangle and inverted flag, with radius as
	 * the margin.
	 */
	public boolean endpointsInBounds(int radius) {
		return bounds.overlapsWithMargin(startX, startY, endX, endY, radius);
	}

	public long distanceToEdge(int x, int y, int min, int max, int lineY) {
		int clampedX;
		if (x < min) {
			clampedX = min;
		} else if (x > max) {
			clampedX = max;
		} else {
			clampedX = x;
		}
		return Geometry.squaredDistance(x, y, clampedX, lineY);
	}

	public void setBottomOpen(boolean bottomOpen) {
		this.bottomOpen = bottomOpen;
	}

	public boolean findPath(int radius) {
		paths.clear();
		if (!endpointsInBounds(radius)) {
			return false;
		}
		// A closed edge is not tried, so no earlier call may leave its candidate valid.
		for (int i = 0; i < candidates.length; i++) {
			candidates[i].valid = false;
		}
		// Squared values are compared, so no square root is needed. radius*radius is an int, so a
		// radius above 46340 overflows.
		int squaredDistLimit = radius * radius;
		// Steps start at 1, so the start point alone is never tested. The first step with any hit
		// ends the search, so every valid record shares that step.
		for (int s = 1; s <= steps; s++) {
			boolean candidatesValid = topOpen
					&& tryCandidate(candidates[0], squaredDistLimit, left, right, top, false, s);
			candidatesValid |= bottomOpen
					&& tryCandidate(candidates[1], squaredDistLimit, left, right, bottom, false, s);
			// The vertical edges are tried with x and y swapped, then swapped back for the next
			// step and the next call.
			transpose();
			candidatesValid |= leftOpen
					&& tryCandidate(candidates[2], squaredDistLimit, top, bottom, left, true, s);
			candidatesValid |= rightOpen
					&& tryCandidate(candidates[3], squaredDistLimit, top, bottom, right, true, s);
			transpose();
			if (candidatesValid) {
				selectBestPaths();
				return true;
			}
		}
		// No open edge came within radius at any step; this is also the result when steps is 0 or
		// less.
		return false;
	}

	public void setLeftOpen(boolean leftOpen) {
		this.leftOpen = leftOpen;
	}

	public void setRightOpen(boolean rightOpen) {
		this.rightOpen = rightOpen;
	}

}
