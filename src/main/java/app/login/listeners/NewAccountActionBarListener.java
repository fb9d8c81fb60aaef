/*
 * Maps the custom action bar's callbacks for the organisation list onto its activity; back
 * finishes it, returning to the screen below on the back stack.
 */
package app.login.listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity;

/**
 * Only the back button acts, closing the organisation list.
 */
public final class NewAccountActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final ChooseNewAccountActivity newAccountPage;

    public NewAccountActionBarListener(ChooseNewAccountActivity chooseNewAccountActivity) {
        this.newAccountPage = chooseNewAccountActivity;
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onBackButtonCLick() {
        // Finishing the activity is all it does; no result is set for the caller.
        newAccountPage.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String name) {
    }
}
