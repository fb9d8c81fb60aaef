/*
 * Positive-button handler for VerifyPhoneNumberDialog. It calls positiveClicked on the dialog's
 * listener and then closes the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class VerifyPhoneNumberPositiveClickListener implements View.OnClickListener {
    public final VerifyPhoneNumberDialog dialog;

    public VerifyPhoneNumberPositiveClickListener(VerifyPhoneNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener is invoked while the dialog is still showing; dismiss follows.
        dialog.listener.positiveClicked();
        dialog.dismiss();
    }
}
