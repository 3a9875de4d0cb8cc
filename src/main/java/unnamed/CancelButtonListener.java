/*
 * Dialog button handler that reports DialogResult.CANCEL to an optional UpdateListener; with a
 * null callback a click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelButtonListener implements DialogInterface.OnClickListener {

    final UpdateListener callback;

    CancelButtonListener(UpdateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onUpdate(DialogResult.CANCEL);
        }
    }

}
