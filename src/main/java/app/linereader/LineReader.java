/*
 * Reads '\n'-terminated lines from a byte stream through an 8192-byte buffer and strips a '\r'
 * just before the '\n'. readPos and limit bracket the unread bytes. readLine scans them, refills
 * through fillBuffer when they run out, and gathers a line that spans several fills in a growing
 * byte stream. Every operation locks on the stream, and close marks the reader closed by nulling
 * the buffer.
 */
package app.linereader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final InputStream stream;
    public final Charset charset;

    public byte[] buffer;
    public int readPos;
    public int limit;

    public LineReader(InputStream inputStream, Charset charset2) {
        if (charset2 == null) {
            throw new NullPointerException();
        }
        if (!charset2.equals(Encodings.DEFAULT)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        stream = inputStream;
        charset = charset2;
        buffer = new byte[8192];
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                // An empty buffer is refilled first; at end of stream this throws EOFException.
                if (readPos >= limit) {
                    fillBuffer();
                }
                // For example, with buffer "ab\r\ncd\n", '\n' is found at i=3 and buffer[2] is
                // '\r', so the method returns "ab" and sets readPos to 4.
                for (int i = readPos; i != limit; i++) {
                    if (buffer[i] == 10) {
                        // Drop a '\r' that precedes the '\n'.
                        int substringLength = (i == readPos || buffer[i - 1] != 13) ? i : i - 1;
                        String str = new String(buffer, readPos, substringLength - readPos, charset.name());
                        readPos = i + 1;
                        return str;
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream((limit - readPos) + 80) {

                    @Override
                    public String toString() {
                        // Strips a trailing '\r' even when it came from the end of the previous
                        // fill and the '\n' opens the next one.
                        int length = (count <= 0 || buf[count - 1] != 13) ? count : count - 1;
                        try {
                            return new String(buf, 0, length, charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                // The line spans several buffer fills; collect it until a '\n' shows up.
                while (true) {
                    out.write(buffer, readPos, limit - readPos);
                    // Marks the copied bytes as consumed. If fillBuffer then throws, a later call
                    // refills rather than copying the same bytes again.
                    limit = -1;
                    // At end of stream, a final line with no '\n' is not returned; the
                    // EOFException propagates and the bytes gathered in out are discarded.
                    fillBuffer();
                    for (int i2 = readPos; i2 != limit; i2++) {
                        if (buffer[i2] == 10) {
                            if (i2 != readPos) {
                                out.write(buffer, readPos, i2 - readPos);
                            }
                            readPos = i2 + 1;
                            return out.toString();
                        }
                    }
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }

    public void fillBuffer() throws IOException {
        int read = stream.read(buffer, 0, buffer.length);
        if (read != -1) {
            readPos = 0;
            limit = read;
            return;
        }
        throw new EOFException();
    }
}
