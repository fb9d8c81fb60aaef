package logging;

import com.privonex.health.hppatient.managers.utils.print;

/**
 * Debug logging: each call logs the label followed by the value under the tag, at verbose level.
 * The DebugLogger classes of the other packages are this one under their names.
 */
public class DebugLogger {

    protected DebugLogger() {
    }

    public static void log(String label, Object value, String tag) {
        print.v(tag, label + value);
    }

    public static void f(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void logMessage(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void logConcat(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void logResponse(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void logWithPrefix(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void logAppended(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void printInfo(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void logJoined(String label, Object value, String tag) {
        log(label, value, tag);
    }

    public static void printConcat(String label, Object value, String tag) {
        log(label, value, tag);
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

    /** The text a field shows (a text view, an edit text or a custom field with getText()). */
    public static String readText(Object field) {
        return getText(field);
    }

    /** The text a field shows (a text view, an edit text or a custom field with getText()). */
    public static String getTextValue(Object field) {
        return getText(field);
    }
}
