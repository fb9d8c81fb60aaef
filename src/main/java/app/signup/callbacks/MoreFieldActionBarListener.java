/*
 * Connects the custom action bar on the extra-fields sign-up screen to that screen. Only the back
 * button does anything: it calls processOnBackground on the screen, while the menu, menu-item and
 * search callbacks are left empty.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;

public final class MoreFieldActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public MoreFieldActionBarListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen = moreFieldScreen;
    }
    @Override
    public void onBackButtonCLick() {
        moreFieldScreen.processOnBackground();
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
