package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;

/**
 * End of a code resend on the create-password page: either outcome allows the next resend.
 */
public final class CreatePasswordResendOtpListener implements LoginService.ServiceListener {

    public final CreatePasswordWithOtp createPasswordPage;

    public CreatePasswordResendOtpListener(CreatePasswordWithOtp otpPage) {
        this.createPasswordPage = otpPage;
    }

    @Override
    public void serviceSuccess(Object object) {
        createPasswordPage.canSubmit = true;
    }

    @Override
    public void serviceFailed() {
        createPasswordPage.canSubmit = true;
    }
}
