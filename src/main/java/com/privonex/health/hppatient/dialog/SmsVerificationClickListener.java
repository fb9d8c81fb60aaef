/*
 * Cancel handler for SmsVerificationDialog. It marks the dialog as cancelled, reports
 * negativeClicked, then dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class SmsVerificationClickListener implements View.OnClickListener {
    public final SmsVerificationDialog dialog;

    public SmsVerificationClickListener(SmsVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The flag is set before the callback and dismiss, so anything they trigger reads it as
        // true.
        dialog.cancelled = true;
        dialog.listener.negativeClicked();
        dialog.dismiss();
    }
}
