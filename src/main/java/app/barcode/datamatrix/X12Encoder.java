/*
 * Encodes chars at one value per char. Method a reads from the context and appends each char's
 * code through d. It calls g each time the buffer length reaches a multiple of 3, and stops early
 * with newEncoding 0 when HighLevelEncoder.f returns anything other than 3. Method f then ends the
 * run by rewinding position and possibly writing 254.
 */
package app.barcode.datamatrix;

import com.bumptech.glide.manager.c_2;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

public final class X12Encoder extends c_2
{

    @Override
    public void a(EncoderContext context)
    {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreChars())
        {
            char c = context.currentChar();
            // Position moves past each char before d runs, so on exit it points past every
            // consumed char, and f later subtracts whatever is left in buffer.
            context.position++;
            d(c, buffer);
            if (buffer.length() % 3 == 0)
            {
                g(context, buffer);

                if (HighLevelEncoder.f(context.message, context.position, 3) != 3)
                {
                    context.newEncoding = 0;
                    break;
                }
            }
        }
        f(context, buffer);
    }

    @Override
    public void f(final EncoderContext context, final StringBuilder buffer)
    {
        // Rewinds over the unwritten chars and writes the unlatch codeword when needed
        context.updateSymbolInfoForCodewords();
        final int available = context.symbolInfo.getDataCapacity() - context.codewordCount();
        final int count = buffer.length();
        // Chars still in buffer were never written, so position steps back by their count and
        // later encoding sees them again.
        context.position -= count;
        // 254 is skipped only when the remaining chars and the free capacity are equal and neither
        // exceeds 1; e.g. 1 char left with 1 free codeword writes nothing here.
        if (context.remainingChars() > 1 || available > 1 ||
                context.remainingChars() != available)
        {
            context.writeChar('\u00fe');
        }
        // A value already set by a is kept; only the unset -1 becomes 0.
        if (context.newEncoding < 0)
        {
            context.newEncoding = 0;
        }
    }

    @Override
    public int d(char c, StringBuilder sb)
    {
        char tc = 0;
        if (c == '\r')
        {
            tc = '\0';
        }
        else if (c == '*')
        {
            tc = 1;
        }
        else if (c == '>')
        {
            tc = 2;
        }
        else if (c == ' ')
        {
            tc = 3;
        }
        else if (c >= '0' && c <= '9')
        {
            tc = (char) (c - 48 + 4);
        }
        else if (c >= 'A' && c <= 'Z')
        {
            // Example: 'Q' (81) gives 81-65+14 = 30; with CR, '*', '>', space and digits taking
            // 0..13, every code fits in 0..39.
            tc = (char) (c - 65 + 14);
        }
        else
        {
            // Any other char goes to HighLevelEncoder.b, and if that returns, 0 is appended just
            // as for CR.
            HighLevelEncoder.b(c);
        }
        sb.append(tc);
        return 1;
    }

    @Override
    public int e()
    {
        return 3;
    }
}
