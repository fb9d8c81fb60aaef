/*
 * Connects the custom action bar to the following list screen given to the constructor. Its back
 * callback calls finish() on that screen, closing it; search and both menu callbacks leave the
 * screen unchanged.
 */
package app.alreno.profile;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileFollowing;

public final class FollowingActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final TalteViaProfileFollowing following;

    public FollowingActionBarListener(TalteViaProfileFollowing following) {
        this.following = following;
    }

    @Override
    public final void onBackButtonCLick() {
        following.finish();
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
