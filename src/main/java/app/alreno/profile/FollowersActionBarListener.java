/*
 * Connects the custom action bar to the followers list screen passed to the constructor. Only the
 * back callback acts, calling finish() on that screen to close it; search and both menu callbacks
 * leave it unchanged.
 */
package app.alreno.profile;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileFollowersList;

public final class FollowersActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final TalteViaProfileFollowersList followersList;

    public FollowersActionBarListener(TalteViaProfileFollowersList followersList) {
        this.followersList = followersList;
    }

    @Override
    public final void onBackButtonCLick() {
        followersList.finish();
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
