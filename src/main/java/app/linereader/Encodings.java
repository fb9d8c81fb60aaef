package app.linereader;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The one encoding LineReader reads: US-ASCII.
 */
public final class Encodings {
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;

    private Encodings() {
    }
}
