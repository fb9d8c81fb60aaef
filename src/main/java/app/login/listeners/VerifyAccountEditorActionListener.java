/*
 * Lets the keyboard submit the OTP on the verification page. It applies the same submitEnabled and
 * permission checks as the verify button.
 */
package app.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;

public final class VerifyAccountEditorActionListener implements TextView.OnEditorActionListener {

    public final VerifiAccountWithOtp verifyPage;

    public VerifyAccountEditorActionListener(VerifiAccountWithOtp otp) {
        this.verifyPage = otp;
    }

    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        // Fires for a non-null key event carrying Enter, or when keyCode equals the Done action
        // id.
        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                (keyCode == EditorInfo.IME_ACTION_DONE)) {
            if (verifyPage.submitEnabled) {
                if (verifyPage.checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)) {
                    VerifiAccountWithOtp.validateAndSubmitOtp(verifyPage);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }
}
