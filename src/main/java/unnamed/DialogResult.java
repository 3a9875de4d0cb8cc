package unnamed;

/**
 * The button a dialog was closed with.
 */
public enum DialogResult {
	/**
	 * Listeners act on OK only; CANCEL leaves things as they were.
	 */
	OK, CANCEL;
}
