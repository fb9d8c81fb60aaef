/*
 * Handles the reply to a follow or unfollow started from one row of the recommended list. On
 * success it inverts the followed flag of the model at the stored position, relabels that row's
 * button from the new flag and redraws the adapter. A failure leaves the model and the button
 * unchanged.
 */
package app.taltevia.listeners2;

import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaREcommendedListAdapter;

import logging.DebugLogger;

/**
 * After a follow or unfollow from the recommended list, flips the row's follow state and its
 * button text; the row stays in the list.
 */
public final class RecommendedFollowResultListener implements DoAction.DoActionListener {
    public final TalteViaREcommendedListAdapter adapter;
    /**
     * Index into adapter.models taken when the action started; the reply acts on whichever model
     * sits at this index when it arrives.
     */
    public final int position;
    public final TextView followButton;

    public RecommendedFollowResultListener(TalteViaREcommendedListAdapter adapter, int position, TextView followButton) {
        this.adapter = adapter;
        this.position = position;
        this.followButton = followButton;
    }

    @Override
    public void onActionSuccess(String VALUE) {
        DebugLogger.log("07092015  doFollowNode VIEWITEM  ", VALUE, "VALUE");
        // The flag is inverted, not read from VALUE: a row that was followed becomes unfollowed
        // and the other way round.
        adapter.models.get(this.position).setFollowedByUser(!adapter.models.get(this.position).isFollowedByUser());
        // The label follows the new flag: true shows the unfollow text, false the follow text.
        followButton.setText(adapter.activity.getResources().getString(adapter.models.get(this.position).isFollowedByUser()
                ? R.string.health_networks_un_follow : R.string.health_networks_follow));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionFail(String VALUE) {
    }
}
