/*
 * Exception under LevelFormatException that carries a forbidden flag, false until setForbidden is
 * called, and shows that flag in its toString text.
 */
package unnamed;

public class BackendAuthException extends LevelFormatException {

    private boolean forbidden;

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    @Override
    public String toString() {
        return forbidden ? "BackendAuthException (Forbidden)" : "BackendAuthException";
    }

}
