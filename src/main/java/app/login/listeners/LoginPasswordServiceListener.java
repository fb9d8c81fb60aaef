/*
 * Applies the LoginService result on the OTP-or-password login page. A true status sets
 * loginSucceeded and clears the login field's error. A false status shows the server's error
 * message on that field. A service failure sets loginFailed.
 */
package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.LoginPageWithOtpOrPassword;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;

public final class LoginPasswordServiceListener implements LoginService.ServiceListener {

    public final LoginPageWithOtpOrPassword page;

    public LoginPasswordServiceListener(LoginPageWithOtpOrPassword loginpasswordPage) {
        this.page = loginpasswordPage;
    }

    @Override
    public void serviceSuccess(Object object) {
        // The cast sits outside the try block, so an object of another type throws here instead of
        // being caught below.
        PatientLogin callbackPatientLogin = (PatientLogin) object;
        try {
            if (callbackPatientLogin.getStatus()) {
                page.loginSucceeded = true;
                page.loginField.setValidateResult(true, "");
            } else {
                page.loginField.setValidateResult(false, callbackPatientLogin.getErr());
                page.loginSucceeded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void serviceFailed() {
        page.loginFailed = true;
    }
}
