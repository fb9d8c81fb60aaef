/*
 * Forwards every click straight to the activity's resendOtp. Unlike the other button listeners for
 * this activity, it applies no flag or permission check.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;

public final class ForgotPasswordSubmitListener implements View.OnClickListener {

    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordSubmitListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        forgotPasswordActivity.resendOtp();
    }
}
