package app.util.debug;

import com.privonex.health.hppatient.managers.utils.print;

/**
 * Debug logging: each call logs the label followed by the value under the tag, at verbose level.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void logMessage(String label, Object value, String tag) {
        print.v(tag, label + value);
    }
}
