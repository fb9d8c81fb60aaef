/*
 * Watches OTP input on the create-password page. As soon as the field holds exactly six
 * characters, it asks LoginService to validate the code. It passes the username for email logins
 * and the trimmed phone otherwise, and CreatePasswordValidateOtpListener receives the result. Any
 * other length clears passwordFieldsEnabled.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;

import logging.DebugLogger;

public final class CreatePasswordOtpWatcher implements TextWatcher {

    public final CreatePasswordWithOtp createPasswordPage;

    public CreatePasswordOtpWatcher(CreatePasswordWithOtp otpPage) {
        this.createPasswordPage = otpPage;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, so each edit that leaves six characters sends a fresh request.
        // Typing the sixth digit fires one call; deleting a digit and retyping it fires another.
        if (ViewUtils.getTextLength(createPasswordPage.otpEditText) == 6) {
            new LoginService().patientValidateOtp(createPasswordPage, createPasswordPage.user,
                    createPasswordPage.patientLogin.getLoginUsingEmail() ? createPasswordPage.user.getUsername() : createPasswordPage.user.getPhone().trim(),
                    DebugLogger.getText(createPasswordPage.otpEditText), "", new CreatePasswordValidateOtpListener(createPasswordPage));
        } else {
            createPasswordPage.passwordFieldsEnabled = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
