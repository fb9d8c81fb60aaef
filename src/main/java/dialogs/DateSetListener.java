/*
 * Date-set callback that does the same work as the positive-button listener but reads the date
 * from its arguments. It shows and stores the date, clears the chosen slot and refetches time
 * slots.
 */
package dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	public final DateAndTimePickerDialogUpdated dialog;

	public DateSetListener(DateAndTimePickerDialogUpdated dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, so it is shifted by one.
		dialog.rescheduledDateText
				.setText(Utils.formatDate(dayOfMonth + "/" + (monthOfYear + 1)
						+ "/" + year, "dd MMM yyyy", "dd/MM/yyyy"));
		dialog.selectedDate = Utils.formatDate(dayOfMonth
				+ "/" + (monthOfYear + 1) + "/" + year,
				"dd-MM-yyyy", "dd/MM/yyyy");
		dialog.timeSlotLabel.setText("");
		dialog.slotTime = null;
		DateAndTimePickerDialogUpdated.fetchTimeSlots(dialog);
	}
	
}
