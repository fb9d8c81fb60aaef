/*
 * Save handler for DatePickerDialog. It turns the picked date and time into a "day-month-year
 * hour:minute" string and sends it, with the notes text, to saveListener. The values are logged
 * first, and the dialog is closed last.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

import com.privonex.health.hppatient.managers.utils.print;

public final class DatePickerSaveClickListener implements View.OnClickListener {
    public final DatePickerDialog dialog;

    public DatePickerSaveClickListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int day = dialog.datePicker.getDayOfMonth();
        // The +1 converts DatePicker's zero-based month; December, 11, becomes 12.
        int month = dialog.datePicker.getMonth() + 1;
        int year = dialog.datePicker.getYear();

        int hour = dialog.timePicker.getCurrentHour();
        int min = dialog.timePicker.getCurrentMinute();
        String date = "28May2015 " + day + "-" + month + "-" + year + " " + hour + ":" + min;
        print.v("VALUE", date);

        // Numbers are not padded, and the minute is scaled by timeDifference. Minute 8 with
        // timeDifference 1 gives ":8", not ":08".
        dialog.saveListener.saveClicked(dialog.notesEditText.getText().toString(), day + "-" + month + "-" + year + " " + hour + ":" + (min * dialog.timeDifference));
        dialog.dismiss();
    }
}
