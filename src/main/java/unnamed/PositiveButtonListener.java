/*
 * Positive-button handler for two-button dialogs; it reports DialogResult.OK to the callback when
 * one is set, the same result OkButtonListener gives.
 */
package unnamed;

import android.content.DialogInterface;

final class PositiveButtonListener  implements DialogInterface.OnClickListener {

    final UpdateListener callback;

    PositiveButtonListener(UpdateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onUpdate(DialogResult.OK);
        }
    }

}
