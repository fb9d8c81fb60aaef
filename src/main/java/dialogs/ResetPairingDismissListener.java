/*
 * Click listener that dismisses the ResetPairingDialog given at construction, whatever view was
 * clicked; nothing else is done.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.ResetPairingDialog;

public final class ResetPairingDismissListener implements View.OnClickListener {
    public final ResetPairingDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public ResetPairingDismissListener(ResetPairingDialog resetPairingDialog) {
        this.dialog = resetPairingDialog;
    }
}
