package androidx.recyclerview.widget;

import com.privonex.health.hppatient.managers.utils.print;

/**
 * Log helper the code calls under this short name (not part of androidx.recyclerview): appends
 * the value to the message and logs it under the tag.
 */
public final class c_2 {

    private c_2() {
    }

    public static void b(StringBuilder message, String value, String tag) {
        print.v(tag, message.append(value).toString());
    }
}
