/*
 * Maps the custom action bar's four callbacks for the account chooser onto the stored page; only
 * back acts, and the menu, menu item and search callbacks are left empty.
 */
package app.login.listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;

/**
 * Back on the account chooser leads to the single-field login, as the hardware back does.
 */
public final class AccountActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final ChooseAccountActivity chooseAccountPage;

    public AccountActionBarListener(ChooseAccountActivity chooseAccountActivity) {
        this.chooseAccountPage = chooseAccountActivity;
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onBackButtonCLick() {
        // Delegates to the page, so the same method serves both this button and the hardware back.
        chooseAccountPage.openSingleFieldLogin();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String name) {
    }
}
