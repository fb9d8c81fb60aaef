/*
 * Click handler that calls Utils.check2faActivity() and then finishes the activity held by the
 * given TwoFactorAuthentication.
 */
package app.twofa.listeners;

import android.view.View;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

public final class CloseActivityClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication authentication;

    @Override
    public final void onClick(View view) {
        Utils.check2faActivity();
        authentication.activity.finish();
    }

    public CloseActivityClickListener(TwoFactorAuthentication authentication) {
        this.authentication = authentication;
    }
}
