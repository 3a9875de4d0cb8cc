/*
 * Application-level exception under GameException, with constructors for a message, a message plus
 * cause, or a cause alone.
 */
package unnamed;

public class AppException extends GameException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable e) {
        super(message, e);
    }

    public AppException(Throwable e) {
        super(e);
    }

}
