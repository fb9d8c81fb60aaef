/*
 * Connects the custom action bar to the profile activity passed to the constructor. Its back
 * callback calls finish() on that activity, closing the profile; search and both menu callbacks
 * leave it unchanged.
 */
package app.alreno.profile;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.AlreNoProfileActivity;

public final class ProfileActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final AlreNoProfileActivity activity;

    public ProfileActionBarListener(AlreNoProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackButtonCLick() {
        activity.finish();
    }

    @Override
    public final void onSearchButtonClick(String searchText) {

    }

    @Override
    public final void onMenuMainButtonClick() {
    }

    @Override
    public final void onMenuItemButtnCalick() {
    }
}
