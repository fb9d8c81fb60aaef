/*
 * Copies the text of the held authentication's copyableText view through Utils.copyText. The text
 * is read on each click, so later changes to the view are picked up.
 */
package app.twofa.listeners;

import android.view.View;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

public final class CopyCodeClickListener implements View.OnClickListener {
    public final TwoFactorAuthentication authentication;

    @Override
    public final void onClick(View view) {
        Utils.copyText(authentication.activity,
                authentication.copyableText.getText().toString());
    }

    public CopyCodeClickListener(TwoFactorAuthentication authentication) {
        this.authentication = authentication;
    }
}
