package formatting;

/**
 * Joins a value and a suffix into the text a request sends.
 */
public final class DateFieldFormatter {

    private DateFieldFormatter() {
    }

    /** The value's text followed by the suffix: join(5, "") gives "5". */
    public static String join(Object value, String suffix) {
        return String.valueOf(value) + suffix;
    }
}
