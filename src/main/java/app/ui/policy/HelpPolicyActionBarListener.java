/*
 * Action bar listener for HelpPolicyActivity: the back button finishes the activity, while the
 * menu, main button and search callbacks do nothing.
 */
package app.ui.policy;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.privacypolicy.HelpPolicyActivity;

public final class HelpPolicyActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final HelpPolicyActivity helpPolicyActivity;
    /**
     * The activity reference is kept for the listener's lifetime so that back can call finish on
     * it.
     */
    public HelpPolicyActionBarListener(HelpPolicyActivity helpPolicyActivity) {
        this.helpPolicyActivity = helpPolicyActivity;
    }

    @Override
    public void onBackButtonCLick() {
        helpPolicyActivity.finish();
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
