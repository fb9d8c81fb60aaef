/*
 * Confirm handler for ResetPairingDialog. It clears the stored YanoPIN, calls saveListener with an
 * empty value, then closes the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

import com.privonex.health.hppatient.managers.preference.AppPreference;

public final class ResetPairingClickListener implements View.OnClickListener {
    public final ResetPairingDialog dialog;

    public ResetPairingClickListener(ResetPairingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The preference is cleared first, so the PIN is already reset by the time saveListener
        // runs.
        AppPreference.setYanoPIN("", dialog.context);
        dialog.saveListener.saveClicked("");
        dialog.dismiss();
    }
}
