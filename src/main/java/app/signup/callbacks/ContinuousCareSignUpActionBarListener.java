/*
 * Holds the sign-up screen and maps the custom action bar's four callbacks onto it; back finishes
 * the activity, returning to the screen beneath it on the back stack.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;

/**
 * Action bar for ContinuousCareSignUp. Back closes the screen; the menu and search buttons do
 * nothing.
 */
public final class ContinuousCareSignUpActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final ContinuousCareSignUp signUpScreen;

    public ContinuousCareSignUpActionBarListener(ContinuousCareSignUp signUpScreen) {
        this.signUpScreen = signUpScreen;
    }
    @Override
    public void onBackButtonCLick() {
        signUpScreen.finish();
    }

    @Override
    public void onMenuMainButtonClick() {

    }
    @Override
    public void onMenuItemButtnCalick() {

    }
    @Override
    public void onSearchButtonClick(String filter) {

    }
}
