/*
 * Runs the create-password form validation when the OTP field loses focus with a length other than
 * exactly six, provided checkManifestPermition returns true for the phone-state permission.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;

public final class CreatePasswordFocusListener implements View.OnFocusChangeListener {

    public final CreatePasswordWithOtp createPasswordPage;

    public CreatePasswordFocusListener(CreatePasswordWithOtp createPasswordActivity) {
        this.createPasswordPage = createPasswordActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing. A length of exactly six is skipped here, because
        // CreatePasswordOtpWatcher acts on that length.
        if (!hasFocus) {
            if (ViewUtils.getTextLength(createPasswordPage.otpEditText) != 6) {
                if (createPasswordPage.checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                    CreatePasswordWithOtp.validateForm(createPasswordPage);
                }
            }
        }
    }
}
