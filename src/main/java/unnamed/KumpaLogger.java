/*
 * Static wrappers that send text and throwables to the platform log under one fixed tag at debug,
 * info, warn and error levels, each returning the int result of the android.util.Log call.
 * logMemory adds the runtime's free, total and max memory in kilobytes to the message.
 */
package unnamed;

import android.util.Log;

/**
 * Log4j like convenience methods for Android log.
 */
public class KumpaLogger {
    public static int debug(String text) {
        return Log.d("Kumpa", text);
    }

    public static int debug(String textFormat, Throwable throwable) {
        return Log.d("Kumpa", textFormat, throwable);
    }

    public static int warn(Throwable t) {
        return Log.w("Kumpa", t);
    }

    public static int info(String text) {
        return Log.i("Kumpa", text);
    }

    public static int info(String textFormat, Throwable throwable) {
        return Log.i("Kumpa", textFormat, throwable);
    }

    public static int warn(String text) {
        return Log.w("Kumpa", text);
    }

    public static int warn(String textFormat, Throwable throwable) {
        return Log.w("Kumpa", textFormat, throwable);
    }

    public static int warnMessage(String textFormat) {
        return Log.w("Kumpa", textFormat);
    }

    public static int error(String textFormat, Throwable throwable) {
        return Log.e("Kumpa", textFormat, throwable);
    }

    public static void logMemory(String textFormat) {
        Runtime runtime = Runtime.getRuntime();
        // Integer division by 1024 truncates, so 1535 bytes free prints as 1k.
        debug(textFormat + " (" + (runtime.freeMemory() / 1024) + "k free, " + (runtime.totalMemory() / 1024) + "k total, " + (runtime.maxMemory() / 1024) + "k max)");
    }

}
