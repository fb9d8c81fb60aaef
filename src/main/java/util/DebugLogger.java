package util;

/**
 * Debug logging: each call logs the label followed by the value under the tag, at verbose level.
 */
public final class DebugLogger extends logging.DebugLogger {

    private DebugLogger() {
    }

    /** The text a field shows (a text view, an edit text or a custom field with getText()). */
    public static String textOf(Object field) {
        return getText(field);
    }
}
