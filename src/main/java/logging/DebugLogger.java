package logging;

import com.privonex.health.hppatient.managers.utils.print;

/**
 * Debug logging: each call logs the label followed by the value under the tag, at verbose level.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log(String label, Object value, String tag) {
        print.v(tag, label + value);
    }

    /** The same, for a label that the caller has built. */
    public static void log(StringBuilder label, Object value, String tag) {
        log(label.toString(), value, tag);
    }

    /** The text a field shows (a text view, an edit text or a custom field with getText()). */
    public static String getText(Object field) {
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
