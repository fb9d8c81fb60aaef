package logging;

import android.util.Log;

/**
 * Error logging: logs an exception's message after a prefix.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /** Logs the exception's message after the given prefix under tag, at error level. */
    public static void logError(Exception e, StringBuilder prefix, String tag) {
        Log.e(tag, prefix.append(e == null ? "null" : e.getMessage()).toString());
    }
}
