package publicsuffix;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.thirdparty.publicsuffix.PublicSuffixType;

import java.util.List;

@GwtCompatible
public final class PublicSuffixParser {
    public static final Joiner reversedK;

    public static int parseLabels(List<CharSequence> list, CharSequence charSequence, int i,
            ImmutableMap.Builder<String, PublicSuffixType> builder) {
        char c = '\u0000';
        int i2;
        CharSequence subSequence;
        int length = charSequence.length();
        int i3 = i;
        while (true) {
            i2 = i3;
            if (i2 >= length) {
                break;
            }
            c = charSequence.charAt(i2);
            if (c == 38) {
                break;
            } else if (c == 63) {
                break;
            } else if (c == 33) {
                break;
            } else if (c == 58) {
                break;
            } else if (c == 44) {
                break;
            } else {
                i3 = i2 + 1;
            }
        }
        subSequence = charSequence.subSequence(i, i2);
        list.add(0, new StringBuilder(subSequence).reverse());
        if (c == 33 || c == 63 || c == 58 || c == 44) {
            String joined = reversedK.join(list);
            if (joined.length() > 0) {
                PublicSuffixType[] values = PublicSuffixType.values();
                int length2 = values.length;
                int i4 = 0;
                while (i4 < length2) {
                    PublicSuffixType publicSuffixType = values[i4];
                    if (publicSuffixType.a == c || publicSuffixType.b == c) {
                        builder.put(joined, publicSuffixType);
                        break;
                    }
                    i4++;
                }
                // no type matched the code character
                if (i4 == length2) {
                    throw new IllegalArgumentException(
                            androidx.fragment.app.a_2.b("No enum corresponding to given code: ", c));
                }
            }
        }
        i2++;
        if (!(c == 63 || c == 44)) {
            i3 = i2;
            while (i3 < length) {
                i3 += parseLabels(list, charSequence, i3, builder);
                if (charSequence.charAt(i3) == 63 || charSequence.charAt(i3) == 44) {
                    i3++;
                    break;
                }
            }
            i2 = i3;
            list.remove(0);
            return i2 - i;
        }
        list.remove(0);
        return i2 - i;
    }

    public static ImmutableMap<String, PublicSuffixType> parse(CharSequence charSequence) {
        ImmutableMap.Builder<String, PublicSuffixType> builder = ImmutableMap.builder();
        int length = charSequence.length();
        int i = 0;
        while (i < length) {
            i += parseLabels(Lists.newLinkedList(), charSequence, i, builder);
        }
        return builder.build();
    }

    static {
        reversedK = Joiner.on("");
    }
}
