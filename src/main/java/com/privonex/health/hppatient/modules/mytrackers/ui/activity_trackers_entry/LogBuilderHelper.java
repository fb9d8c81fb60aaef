package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;

/**
 * Helper for building log strings and small value objects.
 */
public final class LogBuilderHelper {

    /** Append the value to the builder, log it via {@code print.v} and increment. */
    public static int appendLogAndAdvance(StringBuilder sb, String value, String tag, int index, int increment) {
        // Appends to the caller's builder, so repeated calls on one builder keep growing it.
        sb.append(value);
        print.v(tag, sb.toString());
        // Returning index + increment lets this serve as a for-loop update; for example, index 3
        // with increment 1 gives 4.
        return index + increment;
    }

    /** The same, under the name the payment and insurance screens call. */
    public static int logAndAdvance(StringBuilder sb, String value, String tag, int index, int increment) {
        return appendLogAndAdvance(sb, value, tag, index, increment);
    }

    /** Create a DropDownModel with the given object name. */
    public static DropDownModel createDropDownModel(String name) {
        DropDownModel dropDownModel = new DropDownModel();
        dropDownModel.setObject(name);
        return dropDownModel;
    }

    /** Concatenate five strings. */
    public static String concatFiveStrings(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /** Create a StringBuilder pre-seeded with a label, number and another label. */
    public static StringBuilder newStringBuilderWithValue(String firstLabel, long value, String secondLabel) {
        // Stays open for further appends; for example, ("Count ", 5, " items") starts as "Count 5
        // items".
        return new StringBuilder().append(firstLabel).append(value).append(secondLabel);
    }
}
