/*
 * On a tap of the verify button, calls validateAndSubmitOtp only if submitEnabled is true and
 * checkManifestPermition returns true for the phone-state permission. Otherwise the tap does
 * nothing.
 */
package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;

public final class VerifyAccountClickListener implements RipplesButton.OnClickListener {

    public final VerifiAccountWithOtp verifyPage;

    public VerifyAccountClickListener(VerifiAccountWithOtp otp) {
        this.verifyPage = otp;
    }

    @Override
    public void onClick(View v) {
        if (verifyPage.submitEnabled) {
            if (verifyPage.checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                VerifiAccountWithOtp.validateAndSubmitOtp(verifyPage);
            }
        }
    }
}
