/*
 * Validates the new-password field on the forgot-password screen when it loses focus. When the
 * field gains focus, it sets resendEnabled to true, which opens the gate used by
 * ForgotPasswordClickListener.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;

public final class ForgotPasswordFocusListener implements View.OnFocusChangeListener {
    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordFocusListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // An empty field gets the new-password error string without a call to
            // checkPasswordValidation. In both branches the info text is hidden.
            if (ViewUtils.getTextLength(forgotPasswordActivity.newPasswordEditText) == 0) {
                forgotPasswordActivity.passwordInfoText.setVisibility(View.GONE);
                forgotPasswordActivity.newPasswordEditText.setValidateResult(false, forgotPasswordActivity.getResources().getString(R.string.error_text_new_assword));
            } else {
                forgotPasswordActivity.passwordInfoText.setVisibility(View.GONE);
                forgotPasswordActivity.checkPasswordValidation();
            }
        } else {
            forgotPasswordActivity.resendEnabled = true;
        }
    }
}
