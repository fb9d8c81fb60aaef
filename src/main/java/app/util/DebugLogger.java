package app.util;

/**
 * Debug logging: each call logs the label followed by the value under the tag, at verbose level.
 */
public final class DebugLogger extends logging.DebugLogger {

    private DebugLogger() {
    }
}
