package dialogs;

import android.app.DatePickerDialog;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;

import java.util.Calendar;

/**
 * Opens a date picker on today's date that refuses earlier days.
 */
public final class DatePickerClickListener implements View.OnClickListener {
    public final DateAndTimePickerDialogUpdated dialog;

    public DatePickerClickListener(DateAndTimePickerDialogUpdated dateAndTimePickerDialogUpdated) {
        this.dialog = dateAndTimePickerDialogUpdated;
    }

    @Override
    public final void onClick(View view) {
        Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        DatePickerDialog datePickerDialog = new DatePickerDialog(dialog.getContext(), new DateSetListener(dialog), year, month, day);
        try {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. An exception
            // while setting them is swallowed, and the picker is still shown.
            datePickerDialog.setButton(-1, dialog.getContext().getResources().getString(R.string.ok), new DatePickerPositiveListener(dialog, datePickerDialog));
            datePickerDialog.setButton(-2, dialog.getContext().getResources().getString(R.string.cancel), new DismissClickListener());
        } catch (Exception ignored) {
        }
        // Past dates cannot be picked
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}
