/*
 * Routes action bar events on the single-field login page. The back button closes the page with
 * finish. The main menu, menu-item and search callbacks are empty, so those taps are ignored.
 */
package app.login.listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;

public final class SingleFieldActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final LoginPageWithSingleField singleFieldPage;

    public SingleFieldActionBarListener(LoginPageWithSingleField loginPageWithSingleField) {
        this.singleFieldPage = loginPageWithSingleField;
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onBackButtonCLick() {
        singleFieldPage.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String name) {
    }
}
