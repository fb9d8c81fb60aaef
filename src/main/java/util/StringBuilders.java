package util;

/**
 * String building helpers.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder startingWith(String start) {
        return new StringBuilder().append(start);
    }
}
