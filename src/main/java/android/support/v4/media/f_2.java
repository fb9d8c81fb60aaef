package android.support.v4.media;

/**
 * String building helper the code calls under this short name (not part of androidx.media).
 */
public final class f_2 {

    private f_2() {
    }

    /** A builder that starts with the given character. */
    public static StringBuilder b(char start) {
        return new StringBuilder().append(start);
    }
}
