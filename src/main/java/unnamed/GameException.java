/*
 * Abstract checked exception for game errors. Its four constructors pass the message and cause
 * straight to Exception.
 */
package unnamed;

public abstract class GameException extends Exception {

	public GameException() {
		super();
	}

	public GameException(String message) {
		super(message);
	}

	public GameException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public GameException(Throwable throwable) {
		super(throwable);
	}

}
