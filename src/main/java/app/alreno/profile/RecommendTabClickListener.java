/*
 * On a click, opens the recommended list screen from the profile activity given to the
 * constructor. It then passes setMixPanelEntry one pair: "type" with the text of the
 * Viewed_recommended_tab string resource. That text is looked up on each click, so it matches the
 * current locale.
 */
package app.alreno.profile;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.AlreNoProfileActivity;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileRecommendList;

public final class RecommendTabClickListener implements View.OnClickListener {

    public final AlreNoProfileActivity activity;

    public RecommendTabClickListener(AlreNoProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent recommendTab = new Intent(activity, TalteViaProfileRecommendList.class);
        activity.startActivity(recommendTab);
        activity.setMixPanelEntry(new String[][]{
                {"type", activity.getResources().getString(R.string.Viewed_recommended_tab)}
        });
    }
}
