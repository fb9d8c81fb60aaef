/*
 * On every OTP edit on the verification page, sends a validation request through LoginService once
 * the field holds exactly six characters. VerifyAccountServiceListener handles the reply. The
 * identifier sent is the username for email logins and the trimmed phone number otherwise.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;

import logging.DebugLogger;

public final class VerifyAccountOtpWatcher implements TextWatcher {

    public final VerifiAccountWithOtp verifyPage;

    public VerifyAccountOtpWatcher(VerifiAccountWithOtp otp) {
        this.verifyPage = otp;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit that leaves six characters sends a new request. Unlike the create-password
        // watcher, any other length changes nothing here.
        if (ViewUtils.getTextLength(verifyPage.otpEditText) == 6) {
            new LoginService().patientValidateOtp(verifyPage, verifyPage.user,
                    verifyPage.patientLogin.getLoginUsingEmail() ? verifyPage.user.getUsername() : verifyPage.user.getPhone().trim(),
                    DebugLogger.getText(verifyPage.otpEditText), "", new VerifyAccountServiceListener(verifyPage));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
