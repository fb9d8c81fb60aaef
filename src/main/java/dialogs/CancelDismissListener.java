/*
 * Click listener that closes the CancelDialog it was built with, whatever view was clicked; the
 * dialog is held in a final field.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.CancelDialog;

public final class CancelDismissListener implements View.OnClickListener {
    public final CancelDialog dialog;

    public CancelDismissListener(CancelDialog cancelDialog) {
        this.dialog = cancelDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
