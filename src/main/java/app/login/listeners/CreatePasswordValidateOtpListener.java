/*
 * Handles the server's answer to an entered code on the create-password page, switching
 * passwordFieldsEnabled and the code field's validation state to match.
 */
package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;

/**
 * A valid code enables the password fields; a refused one shows the server's message on the code
 * field and keeps them disabled.
 */
public final class CreatePasswordValidateOtpListener implements LoginService.ServiceListener {

    public final CreatePasswordWithOtp createPasswordPage;

    public CreatePasswordValidateOtpListener(CreatePasswordWithOtp otpPage) {
        this.createPasswordPage = otpPage;
    }

    @Override
    public void serviceSuccess(Object object) {
        // The cast sits outside the try, so a result that is not a PatientLogin throws
        // ClassCastException to the caller instead of being printed.
        PatientLogin callbackPatientLogin = (PatientLogin) object;
        try {
            if (callbackPatientLogin.getStatus()) {
                createPasswordPage.passwordFieldsEnabled = true;
                createPasswordPage.otpEditText.setValidateResult(true, "");
            } else {
                createPasswordPage.otpEditText.setValidateResult(false, callbackPatientLogin.getErr());
                createPasswordPage.passwordFieldsEnabled = false;
            }
        } catch (Exception e) {
            // Any exception in the block is printed and swallowed; if setValidateResult throws on
            // a refusal, passwordFieldsEnabled keeps its earlier value.
            e.printStackTrace();
        }
    }

    @Override
    public void serviceFailed() {
        // A transport failure disables the fields but leaves the code field's message as it was.
        createPasswordPage.passwordFieldsEnabled = false;
    }
}
