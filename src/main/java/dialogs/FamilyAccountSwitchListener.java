/*
 * Click handler that moves to the family account stored in the dialog's model, taking a different
 * path depending on the dialog's status.
 */
package dialogs;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.dialog.FamilyAccountDialog;
import com.privonex.health.hppatient.modules.familyphr.ui.LoadingAccountActivity;

public final class FamilyAccountSwitchListener implements View.OnClickListener {
	public final FamilyAccountDialog dialog;

	public FamilyAccountSwitchListener(FamilyAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Status 1 switches in place through the dialog. Any other status opens
		// LoadingAccountActivity with the model and status as extras, then closes the dialog.
		if(dialog.status == 1)
		{
			dialog.switchAccount(dialog.model);
		} 
		else
		{
			Intent intent = new Intent(dialog.context,LoadingAccountActivity.class);
			intent.putExtra("Model", dialog.model);
			intent.putExtra("status", dialog.status);
			dialog.context.startActivity(intent);
			dialog.dismiss();
		}
	}
}
