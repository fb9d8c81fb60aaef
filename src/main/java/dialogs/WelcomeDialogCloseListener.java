/*
 * Click handler that dismisses the welcome message dialog it holds, whichever view was clicked.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.WelcomeMsgDialog;

public final class WelcomeDialogCloseListener implements View.OnClickListener {
	public final WelcomeMsgDialog dialog;

	public WelcomeDialogCloseListener(WelcomeMsgDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
