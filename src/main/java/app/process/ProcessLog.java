package app.process;

import android.util.Log;

public class ProcessLog {
    /**
     * Logs only while this is set; off by default.
     */
    public static boolean debugEnabled = false;
    public static String tag = ProcessCore.class.getSimpleName();

    public static void debug(Object obj) {
        if (debugEnabled) {
            // A null object is logged as an empty string.
            Log.d(tag, obj != null ? obj.toString() : "");
        }
    }

    public static void error(Object obj, Throwable throwable) {
        if (debugEnabled) {
            Log.e(tag, obj != null ? obj.toString() : "", throwable);
        }
    }
}
