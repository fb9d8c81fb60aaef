/*
 * Quotes a String value on demand for use as a Guava Function. Input that needs quoting is escaped
 * and quoted, and any other input comes back as the same object.
 */
package app.text.quote;

import com.google.common.base.Function;
import com.google.common.net.MediaType;

public final class QuotingFunction implements Function
{
    @Override
    public Object apply(final Object input)
    {
        // The cast makes any non-String input fail with ClassCastException.
        final String original = (String) input;
        // Values not fully matched by MediaType.h are wrapped in quotes, escaping CR, backslash and quote
        if (!MediaType.h.matchesAllOf(original))
        {
            final StringBuilder builder = new StringBuilder(original.length() + 16);
            builder.append('"');
            // Example: a"b becomes "a\"b" with the surrounding quotes added; the 16 extra capacity
            // only presizes the builder.
            for (int i = 0; i < original.length(); i++)
            {
                final char candidate = original.charAt(i);
                if (candidate == '\r' || candidate == '\\' || candidate == '"')
                {
                    builder.append('\\');
                }
                builder.append(candidate);
            }
            builder.append('"');
            return builder.toString();
        }
        else
        {
            return original;
        }
    }
}
