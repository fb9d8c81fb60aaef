/*
 * Checks the create-password field when it loses focus. An empty field gets the new-password error
 * string, and any other text goes through checkPasswordValidation. In both cases the password info
 * text is hidden; gaining focus does nothing.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;

public final class PasswordFocusListener implements View.OnFocusChangeListener {

    public final CreatePasswordWithOtp createPasswordPage;

    public PasswordFocusListener(CreatePasswordWithOtp otp2) {
        this.createPasswordPage = otp2;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The length comes from ViewUtils.getTextLength, so zero is the only value treated as
            // empty.
            if (ViewUtils.getTextLength(createPasswordPage.passwordEditText) == 0) {
                createPasswordPage.passwordInfoText.setVisibility(View.GONE);
                createPasswordPage.passwordEditText.setValidateResult(false, createPasswordPage.getResources().getString(R.string.error_text_new_assword));
            } else {
                createPasswordPage.passwordInfoText.setVisibility(View.GONE);
                createPasswordPage.checkPasswordValidation();
            }
        }
    }
}
