/*
 * Encodes a run of message chars as one length-prefixed block. It copies chars from the context
 * until HighLevelEncoder.f stops returning 5. It then writes a one- or two-char length header, but
 * only when more input remains or the chosen symbol still has spare capacity. Finally it scrambles
 * every char, header included, by codeword position and appends it to context.codewords.
 */
package app.barcode.datamatrix;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

public final class AsciiEncoder implements Encoder
{
    @Override
    public void encode(final EncoderContext context)
    {
        // The first char is a placeholder for the length field
        StringBuilder buffer = android.support.v4.media.f_2.b('\0');
        while (context.hasMoreChars())
        {
            buffer.append(context.currentChar());
            // Position is advanced before the check, so the char that triggers the stop is already
            // in the buffer when newEncoding is set to 0.
            context.position++;

            int newMode = HighLevelEncoder.f(context.message, context.position,
                    5);
            if (newMode != 5)
            {
                context.newEncoding = 0;
                break;
            }
        }

        int endNo = buffer.length() - 1;
        // endNo counts data chars only, and the extra 1 is the header slot; e.g. 10 codewords
        // already written and 3 data chars give 14.
        final int codeWordCount = context.codewordCount() + endNo + 1;
        context.updateSymbolInfo(codeWordCount);
        final boolean fit = context.symbolInfo.getDataCapacity() - codeWordCount > 0;

        if (context.hasMoreChars() || fit)
        {
            if (endNo <= 249)
            {
                buffer.setCharAt(0, (char) endNo);
            }
            else if (endNo <= 1555)
            {
                // Example: endNo 300 gives 300/250+249 = 250, then 300%250 = 50 is inserted after
                // it; 1555 gives 255 and 55, the largest pair.
                buffer.setCharAt(0, (char) (endNo / 250 + 249));
                buffer.insert(1, (char) (endNo % 250));
            }
            else
            {
                throw new IllegalStateException(
                        "Message length not in valid ranges: " + endNo);
            }
        }
        // Each char is randomized by its codeword position before it is written
        for (int i = 0, c = buffer.length(); i < c; i++)
        {
            char tmp;
            tmp = buffer.charAt(i);
            // Example: with 0 codewords written the offset is 149%255+1 = 150, so char 120 becomes
            // 270 and wraps to 14; writeChar grows codewordCount, so the next char gets
            // (149*2)%255+1 = 44.
            int target = tmp + (149 * (context.codewordCount() + 1) % 255) + 1;
            if (target > 255)
            {
                target -= 256;
            }
            context.writeChar((char) target);
        }
    }
}
