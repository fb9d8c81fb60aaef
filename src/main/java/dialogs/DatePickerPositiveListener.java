/*
 * Handles the positive button of a platform date picker by copying the chosen date into the owning
 * date-and-time dialog. The date is shown in one format and stored in another. Any chosen time
 * slot is then cleared and the slots for the new day are fetched.
 */
package dialogs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class DatePickerPositiveListener implements
		DialogInterface.OnClickListener {
	public final DateAndTimePickerDialogUpdated dialog;
	public final DatePickerDialog pickerDialog;

	public DatePickerPositiveListener(DateAndTimePickerDialogUpdated dialog,
			DatePickerDialog pickerDialog) {
		this.dialog = dialog;
		this.pickerDialog = pickerDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// DatePicker months are zero-based, hence the +1: 5 March 2024 becomes the text "5/3/2024"
		// before Utils.formatDate reformats it.
		dialog.rescheduledDateText.setText(Utils.formatDate(pickerDialog
				.getDatePicker().getDayOfMonth()
				+ "/"
				+ (pickerDialog.getDatePicker().getMonth() + 1)
				+ "/"
				+ pickerDialog.getDatePicker().getYear(),
				"dd MMM yyyy", "dd/MM/yyyy"));
		dialog.selectedDate = Utils.formatDate(pickerDialog
				.getDatePicker().getDayOfMonth()
				+ "/"
				+ (pickerDialog.getDatePicker().getMonth() + 1)
				+ "/"
				+ pickerDialog.getDatePicker().getYear(),
				"dd-MM-yyyy", "dd/MM/yyyy");
		// A slot picked for the previous date no longer applies, so the label and slotTime are
		// reset before the new fetch.
		dialog.timeSlotLabel.setText("");
		dialog.slotTime = null;
		DateAndTimePickerDialogUpdated.fetchTimeSlots(dialog);
	}
}
