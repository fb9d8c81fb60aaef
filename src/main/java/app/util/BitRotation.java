/*
 * Rotates the bits of a byte or a short left or right, with the count taken modulo the type's
 * width.
 */
package app.util;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

public class BitRotation extends EmptyMarker {
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static final byte rotateLeft(byte byBits, int bitCount) {
        // The & 7 keeps rot in 0..7 (9 becomes 1, -1 becomes 7). Masking with 255 keeps sign bits
        // out of the right shift, so 0x81 rotated left by 1 gives 0x03.
        int rot = bitCount & 7;
        return  (byte)(((byBits & 255) >>> (8 - rot)) | (byBits << rot));
    }

    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static final short rotateLeft(short sBits, int bitCount) {
        // Same scheme over 16 bits. With a count of 0 the masked value is shifted right by 16 to
        // zero, leaving only the original bits.
        int rot = bitCount & 0xf;
        return (short)(((sBits & '\uffff') >>> (16 - rot)) | (sBits << rot));
    }

    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static final byte rotateRight(byte byBits, int bitCount) {
        int rot = bitCount & 7;
        return (byte)(((byBits & 255) >>> rot) | (byBits << (8 - rot)));
    }

    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static final short rotateRight(short sBits, int bitCount) {
        int rot = bitCount & 0xf;
        return (short)(((sBits & '\uffff') >>> rot) | (sBits << (16 - rot)));
    }
}
