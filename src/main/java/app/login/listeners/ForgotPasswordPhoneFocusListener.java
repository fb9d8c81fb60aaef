/*
 * Runs validateAndSubmit when the activity's OTP field loses focus with a length other than six,
 * if checkManifestPermition returns true for the phone-state permission. Gaining focus and a
 * six-character OTP do nothing here.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;

public final class ForgotPasswordPhoneFocusListener implements View.OnFocusChangeListener {
    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordPhoneFocusListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (ViewUtils.getTextLength(forgotPasswordActivity.otpEditText) != 6) {
                if (forgotPasswordActivity.checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                    ForgotPasswordActivity.validateAndSubmit(forgotPasswordActivity);
                }
            }
        }
    }
}
