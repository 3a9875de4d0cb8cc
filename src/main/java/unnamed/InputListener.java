package unnamed;

/**
 * isNear says whether the ball's search box reaches the tile, so that it is ticked; tick returns
 * whether the tile is to be redrawn.
 */
public interface InputListener {
	public abstract boolean isNear(int left, int top, int right, int bottom);

	public abstract boolean tick(int elapsed);
}
