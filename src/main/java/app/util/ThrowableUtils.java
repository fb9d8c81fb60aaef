package app.util;

/**
 * Adds a suppressed exception to another, skipping the case where both are the same object.
 */
public final class ThrowableUtils {

    private ThrowableUtils() {
    }

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        if (target != suppressed) {
            target.addSuppressed(suppressed);
        }
    }
}
