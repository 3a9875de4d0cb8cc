/*
 * Static helper for squared point distances, used where comparing distances needs no square root.
 */
package unnamed;

public final class Geometry {

	public static long squaredDistance(int v1X, int v1Y, int v2X, int v2Y) {
		// The difference is stored as long, so the squares and their sum are taken in long; a
		// difference of 50000 squares to 2500000000 without int overflow.
		long dx = v1X - v2X;
		long dy = v1Y - v2Y;
		return dx * dx + dy * dy;
	}
}
