/*
 * Connects the forgot-password screen's custom action bar to that screen. The back button closes
 * the screen, and the menu, main-menu and search callbacks do nothing.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.ContinuousCareForgotPassword;

public class ForgotPasswordActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final ContinuousCareForgotPassword forgotPasswordScreen;

    public ForgotPasswordActionBarListener(ContinuousCareForgotPassword forgotPasswordScreen) {
        this.forgotPasswordScreen = forgotPasswordScreen;
    }

    @Override
    public void onBackButtonCLick() {
        // finish() ends the activity and returns to whatever sits below it on the back stack.
        forgotPasswordScreen.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

}
