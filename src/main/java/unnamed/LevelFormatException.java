/*
 * Checked game exception for level data errors. Each constructor forwards the message and cause
 * unchanged to GameException.
 */
package unnamed;

public class LevelFormatException extends GameException {

	public LevelFormatException() {
		super();
	}

	public LevelFormatException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LevelFormatException(String detailMessage) {
		super(detailMessage);
	}

	public LevelFormatException(Throwable throwable) {
		super(throwable);
	}

}
