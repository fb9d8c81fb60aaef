/*
 * Connects the custom action bar on the forgot-password screen to the activity. The back button
 * finishes the activity. The menu, menu-item and search callbacks are left empty, so those taps
 * have no effect.
 */
package app.login.listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;

public final class ForgotPasswordActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordActionBarListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onBackButtonCLick() {
        forgotPasswordActivity.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String name) {
    }
}
