package android.support.v4.media;

import android.util.Log;

/**
 * Error logging helper the code calls under this short name (not part of androidx.media).
 */
public final class a_2 {

    private a_2() {
    }

    /** Logs the exception's message after the given prefix under tag, at error level. */
    public static void c(Exception e, StringBuilder prefix, String tag) {
        Log.e(tag, prefix.append(e == null ? "null" : e.getMessage()).toString());
    }
}
