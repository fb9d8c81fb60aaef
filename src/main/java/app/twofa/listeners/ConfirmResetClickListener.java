/*
 * Confirm handler for the reset bottom sheet: it dismisses the sheet, then asks Utils to reset
 * two-factor authentication with the session and activity of the held TwoFactorAuthentication.
 */
package app.twofa.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

public final class ConfirmResetClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication authentication;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        // The sheet is dismissed first, so it is already closed even if the reset call throws.
        dialog.dismiss();
        Utils.resetTwoFactorAuthentication(authentication.session,
                authentication.activity);
    }

    public ConfirmResetClickListener(TwoFactorAuthentication authentication, BottomSheetDialog dialog) {
        this.authentication = authentication;
        this.dialog = dialog;
    }
}
