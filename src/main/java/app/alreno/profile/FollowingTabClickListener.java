/*
 * On a click, opens the following list screen from the profile activity given to the constructor.
 * It then passes setMixPanelEntry one pair: "type" with the text of the Viewed_following_tab
 * string resource. That text is read from resources on each click, so it follows the current
 * locale.
 */
package app.alreno.profile;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.AlreNoProfileActivity;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileFollowing;

public final class FollowingTabClickListener implements View.OnClickListener {

    public final AlreNoProfileActivity activity;

    public FollowingTabClickListener(AlreNoProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent followingTab = new Intent(activity, TalteViaProfileFollowing.class);
        activity.startActivity(followingTab);
        activity.setMixPanelEntry(new String[][]{
                {"type", activity.getResources().getString(R.string.Viewed_following_tab)}

        });
    }
}
