/*
 * Action bar listener whose every callback has an empty body, so back, menu, main and search
 * clicks passed to it have no effect.
 */
package app.ui.policy;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

public final class NoOpActionBarListener implements CustomActionBar.OnActionBarClickListener {
    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }
}
