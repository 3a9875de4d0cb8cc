package unnamed;

/**
 * Callbacks return whether the input was consumed.
 */
public interface InputListener {
	public abstract boolean onTouch(int x, int y, int action, int maxPointers);

	public abstract boolean onKey(int keyCode);
}
