/*
 * Negative-button handler for ShowImageDialog. It calls negativeClicked on the dialog's listener,
 * then dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class ShowImageNegativeClickListener implements View.OnClickListener {
    public final ShowImageDialog dialog;

    public ShowImageNegativeClickListener(ShowImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener runs before dismiss, so the dialog is still open during the callback.
        dialog.listener.negativeClicked();
        dialog.dismiss();
    }
}
