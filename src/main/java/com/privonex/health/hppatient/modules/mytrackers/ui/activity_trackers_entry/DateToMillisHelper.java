package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helper for date-to-millisecond conversion and simple bookkeeping.
 */
public final class DateToMillisHelper {

    /** Convert a date field's text to milliseconds given a pattern. */
    public static String getMilisecondsFromEditText(NumericEditText editText, String pattern) {
        // Parses the text exactly as typed with the given pattern. The result comes back as a
        // String, not a number.
        return Utils.getMiliSecondsFromGivenDateString(editText.getText().toString(), pattern);
    }

    /** Create an empty list and register it under the given key in the map. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static ArrayList putNewArrayList(Map map, Object key) {
        // The same list is stored and returned, so filling it fills the map entry. Any earlier
        // value under the key is replaced.
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }
}
