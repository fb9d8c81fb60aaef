/*
 * Handles a successful follow or unfollow from the following list. It flips the row's followed
 * flag and relabels its button, then removes the row at that position and redraws the list.
 */
package app.taltevia.listeners2;

import android.content.res.Resources;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaFollowingAdapter;

import logging.DebugLogger;

public final class FollowingFollowListener implements DoAction.DoActionListener {
    public final TalteViaFollowingAdapter adapter;
    public final int position;
    public final TextView followButton;

    public FollowingFollowListener(TalteViaFollowingAdapter adapter, int position, TextView followButton) {
        this.adapter = adapter;
        this.position = position;
        this.followButton = followButton;
    }

    @Override
    public void onActionSuccess(String VALUE) {
        DebugLogger.log("07092015  doFollowNode VIEWITEM  ", VALUE, "VALUE");
        // Toggled locally; the response value is only logged.
        adapter.models.get(this.position).setFollowedByUser(!adapter.models.get(this.position).isFollowedByUser());
        TextView textView;
        Resources resources;
        int i;
        if (adapter.models.get(this.position).isFollowedByUser()) {
            textView = this.followButton;
            resources = adapter.activity.getResources();
            i = R.string.health_networks_un_follow;
        } else {
            textView = this.followButton;
            resources = adapter.activity.getResources();
            i = R.string.health_networks_follow;
        }
        textView.setText(resources.getString(i));
        // Removal is by index and happens whatever the new state, so position must still match
        // this row; after any successful toggle the row leaves the list.
        adapter.models.remove(this.position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionFail(String VALUE) {

    }
}
