/*
 * Click handler that dismisses the future-date picker dialog it was given, whichever view was
 * clicked.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.DatePickerFutureDialog;

public final class FutureDatePickerCloseListener implements View.OnClickListener {
	public final DatePickerFutureDialog dialog;

	public FutureDatePickerCloseListener(DatePickerFutureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
