/*
 * Maps an appointment status code, given as a numeric string from "1" to "11", to a colour
 * resource and to a display label. Both methods fall back on null, blank or unknown codes: the
 * colour falls back to the no-show colour and the label to an empty string.
 */
package com.privonex.health.hppatient.modules.consultation.utils;

import android.content.Context;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AppointmentConstants;

public class AppointmentUtils implements AppointmentConstants {

    /**
     * Matching is exact, with no trimming, so " 2" or "02" falls through to the no-show colour
     * just like an unknown code.
     */
    public static int getAppointmentStatusColor(String status) {
        if (status == null || status.trim().isEmpty())
            return R.color.NOSHOW_APPOINTMENT_COLOUR;
        // Codes "1" and "6" share the new-appointment colour, even though their labels differ
        // ("New" and "Open").
        switch (status) {
            case "1":
                return R.color.NEW_APPOINTMENT_COLOUR;
            case "2":
                return R.color.CONFIRMED_APPOINTMENT_COLOUR;
            case "3":
                return R.color.CANCELLED_APPOINTMENT_COLOUR;
            case "4":
                return R.color.RESCHEDULED_APPOINTMENT_COLOUR;
            case "5":
                return R.color.REJECTED_APPOINTMENT_COLOUR;
            case "6":
                return R.color.NEW_APPOINTMENT_COLOUR;
            case "7":
                return R.color.INPROGRESS_APPOINTMENT_COLOUR;
            case "8":
                return R.color.COMPLETED_APPOINTMENT_COLOUR;
            case "9":
                return R.color.EXPIRED_APPOINTMENT_COLOUR;
            case "10":
                return R.color.CONCLUDED_APPOINTMENT_COLOUR;
            case "11":
                return R.color.CONFIRMWALKIN_APPOINTMENT_COLOUR;
            default:
                return R.color.NOSHOW_APPOINTMENT_COLOUR;
        }

    }

    /**
     * The labels are fixed English strings rather than string resources. Code "5" gives "Rejected"
     * and "12" gives "".
     */
    public static String getStatus(Context context, String status) {
        String statusStr = "";
        if (status == null || status.trim().isEmpty())
            return statusStr;
        // For these digit-only codes, equalsIgnoreCase behaves the same as equals.
        if ("1".equalsIgnoreCase(status)) {
            return "New";
        } else if ("2".equalsIgnoreCase(status)) {
            return "Confirmed";
        } else if ("3".equalsIgnoreCase(status)) {
            return "Canceled";
        } else if ("4".equalsIgnoreCase(status)) {
            return "Rescheduled";
        } else if ("5".equalsIgnoreCase(status)) {
            return "Rejected";
        } else if ("6".equalsIgnoreCase(status)) {
            return "Open";
        } else if ("7".equalsIgnoreCase(status)) {
            return "In Progress";
        } else if ("8".equalsIgnoreCase(status)) {
            return "Completed";
        } else if ("9".equalsIgnoreCase(status)) {
            return "Expired";
        } else if ("10".equalsIgnoreCase(status)) {
            return "Concluded";
        } else if ("11".equalsIgnoreCase(status)) {
            // Unlike the other branches, code "11" assigns the label and then reaches the shared
            // return below, which gives the same result.
            statusStr = "Confirmed Walking";
        }
        return statusStr;

    }
}
