/*
 * Wires one button of EmergencyDialog to that dialog's callback.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

/**
 * Reports the dialog's phone number to saveListener, then closes.
 */
public final class EmergencyClickListener implements View.OnClickListener {
    public final EmergencyDialog dialog;

    public EmergencyClickListener(EmergencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The callback runs before dismiss, so the dialog is still showing while saveClicked
        // executes.
        dialog.saveListener.saveClicked(dialog.phoneNumber);
        dialog.dismiss();
    }
}
