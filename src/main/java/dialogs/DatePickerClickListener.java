/*
 * Opens a date picker, preset to today, for DateAndTimePickerDialogUpdated. The chosen date is
 * delivered to a DateSetListener bound to the same dialog. The OK and Cancel buttons are replaced
 * with DatePickerPositiveListener and DismissClickListener, using the dialog's own string
 * resources.
 */
package dialogs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final DateAndTimePickerDialogUpdated dialog;

    public DatePickerClickListener(DateAndTimePickerDialogUpdated dateAndTimePickerDialogUpdated) {
        this.dialog = dateAndTimePickerDialogUpdated;
    }

    @Override
    public final void onClick(View view) {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so it is passed
        // unchanged.
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(dialog.getContext(), new DateSetListener(dialog), year, month, day);
        try {
            // An exception while setting the buttons is swallowed, and the picker is still shown.
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getResources().getString(R.string.ok), new DatePickerPositiveListener(dialog, datePickerDialog));
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getResources().getString(R.string.cancel), new DismissClickListener());
        } catch (Exception ignored) {
        }
        // Past dates cannot be picked
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // The minimum date is one second before the current time, so today's date stays
        // selectable.
        datePickerDialog.show();
    }
}
