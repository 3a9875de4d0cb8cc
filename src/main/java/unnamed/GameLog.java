/*
 * Writes an info-level message to the Android log under a fixed tag and returns Log.i's result.
 */
package unnamed;

import android.util.Log;

public class GameLog {

    public static int log(String msg) {
        return Log.i("de.quamero.common", msg);
    }
}
