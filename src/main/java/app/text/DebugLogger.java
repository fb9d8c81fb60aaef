package app.text;

/**
 * The text of a login field, as it is sent.
 */
public final class DebugLogger extends logging.DebugLogger {

    private DebugLogger() {
    }

    /** The text a field shows (a text view, an edit text or a custom field with getText()). */
    public static String encodeText(Object field) {
        return getText(field);
    }
}
