/*
 * Click handler that dismisses the date picker dialog it was built with, whichever view was
 * clicked.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.DatePickerDialog;

public final class DatePickerCloseListener implements View.OnClickListener {
	public final DatePickerDialog dialog;

	public DatePickerCloseListener(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
