/*
 * Handles the sign-up screen's custom action bar. A back press calls processOnBackground on the
 * screen, and the menu, main-menu and search callbacks are left empty.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;

public class SignUpActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final ContinuousCareSignUpMoreField signUpField;

    public SignUpActionBarListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onBackButtonCLick() {
        // Back goes through processOnBackground instead of finish(), so the screen decides what
        // leaving involves.
        signUpField.processOnBackground();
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
