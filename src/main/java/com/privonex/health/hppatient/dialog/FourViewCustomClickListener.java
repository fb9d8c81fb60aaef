/*
 * Positive-button handler for FourViewCustomDialog. It notifies an optional callback and then
 * closes the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class FourViewCustomClickListener implements View.OnClickListener {
    public final FourViewCustomDialog dialog;

    public FourViewCustomClickListener(FourViewCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FourViewCustomDialog.OnBttonClickListener listener = dialog.buttonClickListener;
        // The callback is optional; when buttonClickListener is null, the click only dismisses the
        // dialog.
        if (listener != null) {
            listener.positiveClicked();
        }
        dialog.dismiss();
    }
}
