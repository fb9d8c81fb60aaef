package util;

/**
 * Joins a value and a suffix into text.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** The value's text followed by the suffix: concat(3, "") gives "3". */
    public static String concat(Object value, String suffix) {
        return String.valueOf(value) + suffix;
    }
}
