/*
 * Builds and shows alert dialogs whose buttons report back through an UpdateListener: a message
 * with one OK button, and a two-button form that reports OK or CANCEL.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

    public static void showMessage(Context c, UpdateListener callback, String message, String okCaption) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(message);
        builder.setPositiveButton(okCaption, new OkButtonListener(callback));
        builder.create().show();
    }

    public static void showOkCancel(Context c, UpdateListener callback, String message, String okCaption, String cancelCaption) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(message);
        builder.setPositiveButton(okCaption, new PositiveButtonListener(callback));
        builder.setNegativeButton(cancelCaption, new CancelButtonListener(callback));
        builder.create().show();
    }

    /**
     * Yes/No is the OK/Cancel dialog with fixed captions, so Yes reports OK and No reports CANCEL.
     */
    public static void showYesNo(Context c, String message, UpdateListener callback) {
        showOkCancel(c, callback, message, "Yes", "No");
    }

}
