/*
 * Resends the verification OTP when tapped, guarded by submitEnabled. The flag is cleared before
 * the request, and the inline listener sets it back to true on both success and failure. Taps made
 * while a request is pending are therefore ignored.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;

public final class VerifyAccountResendClickListener implements View.OnClickListener {
    public final VerifiAccountWithOtp verifyPage;

    public VerifyAccountResendClickListener(VerifiAccountWithOtp otp) {
        this.verifyPage = otp;
    }

    @Override
    public void onClick(View v) {
        if (verifyPage.submitEnabled) {
            verifyPage.submitEnabled = false;
            // The anonymous listener ignores the result object and only re-enables the flag.
            LoginService.resendVerifyPhoneOTP(verifyPage.patientLogin, verifyPage.user, verifyPage, "", new LoginService.ServiceListener() {
                @Override
                public void serviceSuccess(Object object) {
                    verifyPage.submitEnabled = true;
                }

                @Override
                public void serviceFailed() {
                    verifyPage.submitEnabled = true;
                }
            });
        }
    }
}
