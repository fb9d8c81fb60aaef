/*
 * Positive-button handler for ShowImageDialog. It calls positiveClicked on the dialog's listener,
 * then dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class ShowImagePositiveClickListener implements View.OnClickListener {
    public final ShowImageDialog dialog;

    public ShowImagePositiveClickListener(ShowImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The callback fires before dismiss, so the dialog is still showing while it runs.
        dialog.listener.positiveClicked();
        dialog.dismiss();
    }
}
