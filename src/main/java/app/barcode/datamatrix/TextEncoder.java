/*
 * Maps one char to small values appended to sb and returns how many it appended. Space, digits and
 * lowercase take one value. Other ASCII takes a shift value 0, 1 or 2 followed by an offset. Chars
 * above 127 take the prefix 1, 30 and then recurse on c-128.
 */
package app.barcode.datamatrix;

import com.bumptech.glide.manager.c_2;

public final class TextEncoder extends c_2
{

    @Override
    public int d(char c, StringBuilder sb)
    {
        char tc = '\0';
        if (c == ' ')
        {
            tc = 3;
        }
        else if (c >= '0' && c <= '9')
        {
            // Digits map to 4..13 and lowercase to 14..39; e.g. '5' gives 9 and 'a' gives 14.
            tc = (char) (c - 48 + 4);
        }
        else if (c >= 'a' && c <= 'z')
        {
            tc = (char) (c - 97 + 14);
        }
        else if (c < ' ')
        {
            //Shift 1 Set
            sb.append('\0'); //Shift
            sb.append(c);
            return 2;
        }
        else if (c <= '/')
        {
            //Shift 2 Set
            sb.append('\1'); //Shift
            sb.append((char) (c - 33));
            return 2;
        }
        else if (c <= '@')
        {
            //Shift 2 Set
            sb.append('\1'); //Shift
            sb.append((char) (c - 58 + 15));
            return 2;
        }
        else if (c >= '[' && c <= '_')
        {
            //Shift 2 Set
            sb.append('\1'); //Shift
            sb.append((char) (c - 91 + 22));
            return 2;
        }
        else if (c == '`')
        {
            //Shift 3 Set
            sb.append('\2'); //Shift
            sb.append((char) (c - 96));
            return 2;
        }
        else if (c <= 'Z')
        {
            //Shift 3 Set
            sb.append('\2'); //Shift
            sb.append((char) (c - 65 + 1));
            return 2;
        }
        else if (c <= 127)
        {
            //Shift 3 Set
            sb.append('\2'); //Shift
            sb.append((char) (c - 123 + 27));
            return 2;
        }
        else
        { //c > 127
            //Shift 2 Set, Upper Shift
            sb.append("\1\u001e"); //Shift 2, Upper Shift
            int len = 2;
            // Example: 'é' (233) appends 1 and 30, then recurses on 105 ('i'), which appends 22,
            // so 3 is returned.
            len += d((char) (c - 128), sb);
            return len;
        }
        sb.append(tc);
        return 1;
    }

    @Override
    public int e()
    {
        return 2;
    }
}
