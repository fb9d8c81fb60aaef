/*
 * Moves the two-factor screen from its first step to its second. It hides firstStepLayout with
 * GONE, which also removes the space it takes up, and makes secondStepLayout visible. This handler
 * never switches back.
 */
package app.twofa.listeners;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

public final class SwitchViewsClickListener implements RipplesButton.OnClickListener {
    public final TwoFactorAuthentication authentication;

    @Override
    public final void onClick(View view) {
        authentication.firstStepLayout.setVisibility(View.GONE);
        authentication.secondStepLayout.setVisibility(View.VISIBLE);
    }

    public SwitchViewsClickListener(TwoFactorAuthentication authentication) {
        this.authentication = authentication;
    }
}
