/*
 * Handles the forgot-password button tap by calling validateAndSubmit. It does so only when the
 * activity's resendEnabled flag is true and checkManifestPermition returns true for the
 * phone-state permission.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;

public final class ForgotPasswordClickListener implements RipplesButton.OnClickListener {

    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordClickListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        // ForgotPasswordFocusListener sets resendEnabled to true whenever the new-password field
        // gains focus.
        if (forgotPasswordActivity.resendEnabled) {
            if (forgotPasswordActivity.checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                ForgotPasswordActivity.validateAndSubmit(forgotPasswordActivity);
            }
        }
    }
}
