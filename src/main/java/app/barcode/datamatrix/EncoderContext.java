/*
 * Holds the state of one Data Matrix encoding run: the Latin-1 message, a read position into it,
 * the codewords written so far and the symbol size chosen for them. Encoders read with currentChar
 * and advance position themselves, and append output through writeChar or writeString. They call
 * updateSymbolInfo so symbolInfo keeps up with the output length. newEncoding starts at -1 and
 * encoders set it to another value when they stop.
 */
package app.barcode.datamatrix;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.StandardCharsets;

public final class EncoderContext
{
    public Dimension minSize;
    public Dimension maxSize;
    public int position;
    public SymbolInfo symbolInfo;
    /**
     * Number of chars at the end of message that hasMoreChars and remainingChars leave out.
     */
    public int skipAtEnd;
    public final String message;
    public SymbolShapeHint shapeHint;
    public final StringBuilder codewords;
    public int newEncoding;

    public EncoderContext(String msg)
    {
        byte[] bytes = msg.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0, c = bytes.length; i < c; i++)
        {
            char ch = (char) (bytes[i] & 0xff);
            // getBytes puts a '?' byte for any char it cannot map to ISO-8859-1, so a '?' where
            // the input had none marks an unencodable char.
            if (ch == '?' && msg.charAt(i) != '?')
            {
                throw new IllegalArgumentException(
                        "Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(ch);
        }
        this.message = sb.toString(); //Not possible to encode other than Latin-1
        this.shapeHint = SymbolShapeHint.FORCE_NONE;
        this.codewords = new StringBuilder(msg.length());
        this.newEncoding = -1;
    }

    public final char currentChar()
    {
        return message.charAt(position);
    }

    public final int codewordCount()
    {
        return codewords.length();
    }

    public final int remainingChars()
    {
        // Example: a message of length 10 with skipAtEnd 2 and position 5 gives 3.
        return message.length() - skipAtEnd - position;
    }

    public final boolean hasMoreChars()
    {
        return position < message.length() - skipAtEnd;
    }


    public final void updateSymbolInfoForCodewords()
    {
        updateSymbolInfo(codewordCount());
    }

    public final void updateSymbolInfo(int len)
    {
        // A new lookup happens only when nothing is chosen yet or len exceeds the current
        // capacity, so symbolInfo grows but never shrinks.
        if (symbolInfo == null || len > symbolInfo.getDataCapacity())
        {
            symbolInfo = SymbolInfo.lookup(len, shapeHint, minSize, maxSize, true);
        }
    }

    public final void writeChar(char c)
    {
        codewords.append(c);
    }

    public final void writeString(String s)
    {
        codewords.append(s);
    }
}
