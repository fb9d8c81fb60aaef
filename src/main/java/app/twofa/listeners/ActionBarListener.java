/*
 * Handles clicks on the two-factor screen's custom action bar. Only the back button does anything:
 * it calls finish() on the object from Utils.get2FAActivity() and then on the held
 * TwoFactorAuthentication. The menu and search callbacks are left empty.
 */
package app.twofa.listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

public final class ActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final TwoFactorAuthentication authentication;

    @Override public final void onBackButtonCLick() {
        Utils.get2FAActivity().finish();
        authentication.finish();
    }

    @Override public final void onMenuItemButtnCalick() {

    }

    @Override public final void onMenuMainButtonClick() {

    }

    @Override public final void onSearchButtonClick(String search) {

    }

    public ActionBarListener(TwoFactorAuthentication authentication) {
        this.authentication = authentication;
    }
}
