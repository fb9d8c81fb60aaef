/*
 * Gives the recommended-list screen the back-only action bar: the list is passed as the activity
 * the back button finishes, and it is also kept in recommendList.
 */
package app.alreno.profile;

import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileRecommendList;

import app.consultation.BackActionBarListener;

/**
 * Action bar of the recommended list: back closes the screen.
 */
public final class RecommendActionBarListener extends BackActionBarListener {
    public final TalteViaProfileRecommendList recommendList;

    public RecommendActionBarListener(TalteViaProfileRecommendList recommendList) {
        super(recommendList);
        this.recommendList = recommendList;
    }
}
