/*
 * Action bar listener for the login screen in which only the back button acts, by finishing the
 * login activity. Main menu, menu item and search clicks are ignored.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.ContinuousCareLogin;

public final class LoginActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final ContinuousCareLogin login;

    public LoginActionBarListener(ContinuousCareLogin login) {
        this.login = login;
    }

    @Override
    public void onBackButtonCLick() {
        login.finish();
    }

    @Override
    public void onMenuMainButtonClick() { }
    @Override
    public void onMenuItemButtnCalick() { }
    @Override
    public void onSearchButtonClick(String name) { }
}
