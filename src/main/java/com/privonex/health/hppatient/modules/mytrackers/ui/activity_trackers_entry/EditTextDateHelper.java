package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Reads a date field's text as milliseconds.
 */
public final class EditTextDateHelper {

    /** The field's text, parsed with the pattern, as milliseconds in a String. */
    public static String getMilisecondsFromEditText(NumericEditText editText, String pattern) {
        return Utils.getMiliSecondsFromGivenDateString(editText.getText().toString(), pattern);
    }
}
