package unnamed;

/**
 * The four ways an enemy can walk, as steps in tile coordinates.
 */
public enum Direction {

	/**
	 * Tile y grows downward, so UP steps -1 in y.
	 */
	UP(0, -1), RIGHT(1, 0), DOWN(0, 1), LEFT(-1, 0);

	public final int deltaX;
	public final int deltaY;

	Direction(int deltaX, int deltaY) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

}
