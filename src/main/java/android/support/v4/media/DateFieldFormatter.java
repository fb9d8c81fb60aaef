package android.support.v4.media;

import android.util.Log;

/**
 * Error logging helper the code calls under this name (not part of androidx.media).
 */
public final class DateFieldFormatter {

    private DateFieldFormatter() {
    }

    /** Logs the exception's message after the given prefix under tag, at error level. */
    public static void logError(Exception e, StringBuilder prefix, String tag) {
        Log.e(tag, prefix.append(e == null ? "null" : e.getMessage()).toString());
    }
}
