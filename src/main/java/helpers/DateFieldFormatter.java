package helpers;

import com.privonex.health.hppatient.managers.utils.Utils;

import logging.DebugLogger;

/**
 * Reads a date field's text in one pattern and gives it in another.
 */
public final class DateFieldFormatter {

    private DateFieldFormatter() {
    }

    /**
     * The field's text (written with inPattern) re-written with outPattern: "05-03-2024 10:30 AM"
     * with "hh:mm a" gives "10:30 AM".
     */
    public static String formatFieldDate(Object field, String outPattern, String inPattern) {
        return Utils.formatDateEnglishto(DebugLogger.getText(field).trim(), outPattern, inPattern);
    }
}
