/*
 * Applies the OTP validation result on the verification page. A true status sets canSubmit and
 * clears the OTP field's error. A false status shows the server's error text and clears canSubmit.
 * A service failure re-enables submitEnabled.
 */
package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;

public final class VerifyAccountServiceListener implements LoginService.ServiceListener {
    public final VerifiAccountWithOtp verifyPage;

    public VerifyAccountServiceListener(VerifiAccountWithOtp otpPage) {
        this.verifyPage = otpPage;
    }

    @Override
    public void serviceFailed() {
        verifyPage.submitEnabled = true;
    }

    @Override
    public void serviceSuccess(Object object) {
        // The cast sits outside the try block, so only exceptions from the status check and the
        // field updates are caught and printed.
        PatientLogin callbackPatientLogin = (PatientLogin) object;
        try {
            if (callbackPatientLogin.getStatus()) {
                verifyPage.canSubmit = true;
                verifyPage.otpEditText.setValidateResult(true, "");
            } else {
                verifyPage.otpEditText.setValidateResult(false, callbackPatientLogin.getErr());
                verifyPage.canSubmit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
