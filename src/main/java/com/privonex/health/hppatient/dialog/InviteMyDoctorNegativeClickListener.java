/*
 * Negative-button handler for InviteMyDoctorDialog. It reports negativeClicked to the dialog's
 * negativeListener, then dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class InviteMyDoctorNegativeClickListener implements View.OnClickListener {
    public final InviteMyDoctorDialog dialog;

    public InviteMyDoctorNegativeClickListener(InviteMyDoctorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // negativeListener must be set before a click reaches this line.
        dialog.negativeListener.negativeClicked();
        dialog.dismiss();
    }
}
