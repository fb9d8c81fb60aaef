package android.support.v4.media;

/**
 * String building helpers the code calls under this short name (not part of androidx.media).
 */
public final class g_2 {

    private g_2() {
    }

    /** Joins two strings: b("https://host", "/api/") gives "https://host/api/". */
    public static String b(String first, String second) {
        return new StringBuilder().append(first).append(second).toString();
    }

    /** A builder that starts with the given text. */
    public static StringBuilder d(String start) {
        return new StringBuilder().append(start);
    }
}
