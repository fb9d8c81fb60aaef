/*
 * Handles taps on the create-password submit button. The form is validated and sent only when the
 * page's canSubmit flag is set and checkManifestPermition returns true for the phone-state
 * permission.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;

public final class CreatePasswordClickListener implements RipplesButton.OnClickListener {

    public final CreatePasswordWithOtp otpPage;

    public CreatePasswordClickListener(CreatePasswordWithOtp otp2) {
        this.otpPage = otp2;
    }

    @Override
    public void onClick(View v) {
        if (otpPage.canSubmit) {
            if (otpPage.checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                CreatePasswordWithOtp.validateForm(otpPage);
            }
        }
    }
}
