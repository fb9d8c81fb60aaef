/*
 * Click handler that finishes the dialog's host activity and then dismisses the pairing dialog
 * itself.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.PairingDialog;

public final class PairingDialogCloseListener implements View.OnClickListener {
	public final PairingDialog dialog;

	public PairingDialogCloseListener(PairingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.activity.finish();
		dialog.dismiss();
	}
}
