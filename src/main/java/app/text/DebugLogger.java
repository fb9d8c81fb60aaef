package app.text;

/**
 * The text of a login field, as it is sent.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    /** The text a field shows (a text view, an edit text or a custom field with getText()). */
    public static String encodeText(Object field) {
        if (field == null) {
            return "";
        }
        if (field instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) field).getText();
            return text == null ? "" : text.toString();
        }
        try {
            Object text = field.getClass().getMethod("getText").invoke(field);
            return text == null ? "" : text.toString();
        } catch (ReflectiveOperationException e) {
            return field.toString();
        }
    }
}
