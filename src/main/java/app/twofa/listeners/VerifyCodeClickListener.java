/*
 * Submits the typed verification code. It does nothing when the session's user has a two-factor
 * reset flagged. If the trimmed input is empty it shows a toast; otherwise it passes the trimmed
 * code, the session and the activity to Utils for verification.
 */
package app.twofa.listeners;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

public final class VerifyCodeClickListener implements RipplesButton.OnClickListener {
    public final TwoFactorAuthentication authentication;

    @Override
    public final void onClick(View view) {
        // Returns silently, without a toast, whenever getTwoFactorReset() is true.
        if (authentication.session.getUserAuth().getUser().getTwoFactorReset()) return;

        // Because of the trim, whitespace-only input such as "  " counts as empty and triggers the
        // toast instead of a request.
        if (authentication.codeInput.getText().toString().trim().equals("")) {
            Utils.showToast(authentication.activity, authentication.activity.getResources().getString(R.string.empty_verification_code));
        } else {
            // The code is trimmed again here, so " 123456 " is sent as "123456".
            Utils.verifityTwoFactorAuthentication(authentication.session, authentication.codeInput.getText().toString().trim(),
                    authentication.activity, null);
        }
    }

    public VerifyCodeClickListener(TwoFactorAuthentication authentication) {
        this.authentication = authentication;
    }
}
