package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Result of the code sent when an account is chosen. A refused send shows the server's message;
 * otpSent is left as it is, so no second code goes out.
 */
public final class OtpResendCallback implements LoginService.ServiceListener<PatientLogin> {

    public final ChooseAccountActivity chooseAccountPage;

    public OtpResendCallback(ChooseAccountActivity chooseAccountActivity) {
        this.chooseAccountPage = chooseAccountActivity;
    }

    @Override
    public void serviceSuccess(PatientLogin patientLogin) {
        if (!patientLogin.getStatus() && patientLogin.getErr() != null) {
            Utils.showToast(chooseAccountPage, patientLogin.getErr());
        }
    }

    @Override
    public void serviceFailed() {
    }
}
