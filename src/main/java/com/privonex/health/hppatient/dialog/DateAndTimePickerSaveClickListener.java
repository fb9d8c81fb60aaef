/*
 * Handles the save button of the date-and-time picker dialog. It reads the date and time pickers,
 * logs the values, passes the notes text and a "day-month-year hour:minute" string to the dialog's
 * saveListener, and then closes the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

import com.privonex.health.hppatient.managers.utils.print;

public final class DateAndTimePickerSaveClickListener implements View.OnClickListener {
    public final DateAndTimePickerDialog dialog;

    public DateAndTimePickerSaveClickListener(DateAndTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int day = dialog.datePicker.getDayOfMonth();
        // DatePicker months are zero-based, so adding one gives 1 to 12; March comes out as 3.
        int month = dialog.datePicker.getMonth() + 1;
        int year = dialog.datePicker.getYear();

        int hour = dialog.timePicker.getCurrentHour();
        int min = dialog.timePicker.getCurrentMinute();
        String date = "28May2015 " + day + "-" + month + "-" + year + " " + hour + ":" + min;
        print.v("VALUE", date);

        // The minute part is min times timeDifference. With hour 9, minute 15 and timeDifference
        // 2, the string ends in " 9:30". The listener runs before dismiss.
        dialog.saveListener.saveClicked(dialog.notesEditText.getText().toString(), day + "-" + month + "-" + year + " " + hour + ":" + (min * dialog.timeDifference));
        dialog.dismiss();
    }
}
