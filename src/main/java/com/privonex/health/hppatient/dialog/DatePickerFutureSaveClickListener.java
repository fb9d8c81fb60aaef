/*
 * Save handler for the future-date picker dialog. It reads the day, month and year from datePicker
 * and the hour and minute from timePicker, and logs them. It then reports the notes and a
 * formatted date-time string to saveListener and dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

import com.privonex.health.hppatient.managers.utils.print;

public final class DatePickerFutureSaveClickListener implements View.OnClickListener {
    public final DatePickerFutureDialog dialog;

    public DatePickerFutureSaveClickListener(DatePickerFutureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int day = dialog.datePicker.getDayOfMonth();
        // getMonth counts from zero, so January is 0 and is sent as 1.
        int month = dialog.datePicker.getMonth() + 1;
        int year = dialog.datePicker.getYear();

        int hour = dialog.timePicker.getCurrentHour();
        int min = dialog.timePicker.getCurrentMinute();
        String date = "28May2015 " + day + "-" + month + "-" + year + " " + hour + ":" + min;
        print.v("VALUE", date);

        // The string is built as "day-month-year hour:minute", with minute multiplied by
        // timeDifference. For 7, 11, hour 14, minute 5 and timeDifference 1 it ends in "7-11-...
        // 14:5", with no zero padding.
        dialog.saveListener.saveClicked(dialog.notesEditText.getText().toString(), day + "-" + month + "-" + year + " " + hour + ":" + (min * dialog.timeDifference));
        dialog.dismiss();
    }
}
