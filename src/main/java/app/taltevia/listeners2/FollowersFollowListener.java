/*
 * Updates one row of a followers list after a follow or unfollow request succeeds. It flips the
 * row's followed flag, relabels the row's button from the new state and redraws the list.
 */
package app.taltevia.listeners2;

import android.content.res.Resources;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaFollowersListAdapter;

import logging.DebugLogger;

public final class FollowersFollowListener implements DoAction.DoActionListener {
    public final TalteViaFollowersListAdapter adapter;
    public final int position;
    public final TextView followButton;

    public FollowersFollowListener(TalteViaFollowersListAdapter adapter, int position, TextView followButton) {
        this.adapter = adapter;
        this.position = position;
        this.followButton = followButton;
    }

    @Override
    public void onActionSuccess(String VALUE) {
        DebugLogger.log("07092015  doFollowNode VIEWITEM  ", VALUE, "VALUE");
        // position must still point at the same row as when the request was sent. The flag is
        // toggled locally rather than read from the response, which is only logged.
        adapter.models.get(this.position)
                .setFollowedByUser(!adapter.models.get(this.position).isFollowedByUser());
        TextView textView;
        Resources resources;
        int i;
        // A row that is now followed shows the unfollow text, otherwise the follow text. For
        // example, a flag of false becomes true and the button reads as unfollow.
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
        // After relabeling, the whole list is redrawn. The entry stays: it still follows the user.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionFail(String VALUE) {

    }
}
