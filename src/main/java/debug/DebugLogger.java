package debug;

/**
 * Debug logging: each call logs the label followed by the value under the tag, at verbose level.
 */
public final class DebugLogger extends logging.DebugLogger {

    private DebugLogger() {
    }

    public static void logPair(String label, Object value, String tag) {
        log(label, value, tag);
    }
}
