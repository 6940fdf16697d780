/*
 * Wraps Android logging behind a static switch: debug and error messages reach Log, under tag,
 * only while debugEnabled is true.
 */
package app.process;

import android.util.Log;

public class ProcessLog {
    public static boolean debugEnabled = false;
    public static String tag = ProcessCore.class.getSimpleName();

    public static void debug(Object message) {
        if (debugEnabled) {
            // A null message is logged as an empty string.
            Log.d(tag, message != null ? message.toString() : "");
        }
    }

    public static void error(Object message, Throwable throwable) {
        if (debugEnabled) {
            // Null messages become an empty string, as in debug.
            Log.e(tag, message != null ? message.toString() : "", throwable);
        }
    }
}
