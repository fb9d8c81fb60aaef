/*
 * Requests a new OTP for the create-password page when resend is tapped, with canSubmit acting as
 * a guard against repeated taps.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;

public final class CreatePasswordResendClickListener implements View.OnClickListener {

    public final CreatePasswordWithOtp createPasswordPage;

    public CreatePasswordResendClickListener(CreatePasswordWithOtp otp2) {
        this.createPasswordPage = otp2;
    }

    @Override
    public void onClick(View v) {
        if (createPasswordPage.canSubmit) {
            // The flag is cleared before the request, so further taps are ignored for as long as
            // it stays false.
            createPasswordPage.canSubmit = false;
            LoginService.resendVerifyPhoneOTP(createPasswordPage.patientLogin, createPasswordPage.user,
                    createPasswordPage, "", new CreatePasswordResendOtpListener(createPasswordPage));
        }
    }
}
