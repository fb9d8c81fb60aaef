/*
 * Action bar listener for ContinuousCarePrivacyPolicy: back calls finish on it, and the menu, main
 * button and search callbacks are left empty.
 */
package app.ui.policy;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;

public final class PrivacyPolicyActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final ContinuousCarePrivacyPolicy continuousCarePrivacyPolicy;
    public PrivacyPolicyActionBarListener(ContinuousCarePrivacyPolicy privacyPolicy) {
        continuousCarePrivacyPolicy=privacyPolicy;
    }


    @Override
    public void onBackButtonCLick() {
        // Uses the reference given to the constructor, so the listener must be built with the
        // screen it is meant to close.
        continuousCarePrivacyPolicy.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }
}
