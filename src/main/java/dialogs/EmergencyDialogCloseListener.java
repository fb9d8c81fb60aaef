/*
 * Click handler that dismisses the emergency dialog it holds; the clicked view itself plays no
 * part.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.EmergencyDialog;

public final class EmergencyDialogCloseListener implements View.OnClickListener {
	public final EmergencyDialog dialog;

	public EmergencyDialogCloseListener(EmergencyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
