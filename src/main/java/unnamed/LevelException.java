/*
 * Level-specific AppException; each constructor passes the message, the cause, or both straight to
 * the superclass.
 */
package unnamed;

public class LevelException extends AppException {

    public LevelException(String message) {
        super(message);
    }

    public LevelException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public LevelException(Throwable throwable) {
        super(throwable);
    }

}
