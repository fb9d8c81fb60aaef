/*
 * Applies the OTP validation result to ForgotPasswordActivity by setting otpValid and the field's
 * validation display from the returned status and error text.
 */
package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;

public final class OtpValidateListener implements LoginService.ServiceListener {

    public final ForgotPasswordActivity activity;

    public OtpValidateListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void serviceSuccess(Object object) {
        // The cast runs before the try block, so a ClassCastException is not caught here.
        PatientLogin patientLogin = (PatientLogin) object;
        try {
            if (patientLogin.getStatus()) {
                this.activity.otpValid = true;
                this.activity.otpEditText.setValidateResult(true, "");
            } else {
               this.activity.otpEditText.setValidateResult(false, patientLogin.getErr());
               this.activity.otpValid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void serviceFailed() {
        // A failed call only re-enables resending and leaves otpValid as it was.
        this.activity.resendEnabled = true;
    }
}
