/*
 * Links the action bar on the account-verification OTP page to that page. The back button finishes
 * the page. The other three callbacks are empty, so menu and search taps do nothing.
 */
package app.login.listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;

public final class VerifyAccountActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final VerifiAccountWithOtp verifyPage;

    public VerifyAccountActionBarListener(VerifiAccountWithOtp otp2) {
        this.verifyPage = otp2;
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onBackButtonCLick() {
        verifyPage.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String name) {
    }
}
