package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import com.privonex.health.hppatient.managers.utils.print;

/**
 * Logs one request parameter and gives the next index, for use as a for-loop update.
 */
public final class EntryParamLogger {

    /** Appends the value to the builder, logs it under the tag and returns index + increment. */
    public static int logParamAndNext(StringBuilder sb, String value, String tag, int index, int increment) {
        sb.append(value);
        print.v(tag, sb.toString());
        return index + increment;
    }
}
