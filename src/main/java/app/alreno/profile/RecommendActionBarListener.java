package app.alreno.profile;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileRecommendList;

/**
 * Action bar of the recommended list: back closes the screen.
 */
public final class RecommendActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final TalteViaProfileRecommendList recommendList;

    public RecommendActionBarListener(TalteViaProfileRecommendList recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    public final void onBackButtonCLick() {
        recommendList.finish();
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
