/*
 * Watches the OTP field and starts server validation whenever the text length is exactly 6. It
 * sends the username when the login uses email, or the trimmed phone number otherwise.
 * OtpValidateListener handles the result. Any other length clears otpValid.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;

import logging.DebugLogger;

public final class OtpTextWatcher implements TextWatcher {

    public final ForgotPasswordActivity activity;

    public OtpTextWatcher(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validate as soon as all six OTP digits are entered.
        if (ViewUtils.getTextLength(this.activity.otpEditText) == 6) {
            // A new request is sent on every change that leaves the length at 6, such as replacing
            // one digit.
            new LoginService()
                    .patientValidateOtp(activity, activity.user,
                            activity.patientLogin.getLoginUsingEmail() ? activity.user.getUsername() : activity.user.getPhone().trim(),
                            DebugLogger.getText(activity.otpEditText), "", new OtpValidateListener(activity));
        } else {
            this.activity.otpValid = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
