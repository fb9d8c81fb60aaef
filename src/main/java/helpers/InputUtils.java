package helpers;

/**
 * Reads what the user typed into a field.
 */
public final class InputUtils {

    private InputUtils() {
    }

    /** The field's text (a text view, an edit text or a custom field with getText()). */
    public static String getText(Object field) {
        return DebugLogger.getText(field);
    }
}
