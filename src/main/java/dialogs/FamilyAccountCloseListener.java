/*
 * Click handler that dismisses the family account dialog it holds; the clicked view itself plays
 * no part.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.FamilyAccountDialog;

public final class FamilyAccountCloseListener implements View.OnClickListener {
	public final FamilyAccountDialog dialog;

	public FamilyAccountCloseListener(FamilyAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
