/*
 * Dialog button handler that reports DialogResult.OK to an optional UpdateListener; with a null
 * callback a click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class OkButtonListener implements DialogInterface.OnClickListener {

    final UpdateListener callback;

    OkButtonListener(UpdateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onUpdate(DialogResult.OK);
        }
    }

}
