/*
 * Handles taps on a follower row's follow button. It reads the node id and follow state of the
 * model at the stored position, then asks DoAction to follow or unfollow that node. It registers a
 * FollowersFollowListener that receives the adapter, position and button for the result.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.View;

import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;

import app.taltevia.listeners2.FollowersFollowListener;

public final class FollowersFollowClickListener implements View.OnClickListener {
    public final TalteViaFollowersListAdapter adapter;
    public final int position;
    public final TalteViaFollowersListAdapter.FollowersViewHolder holder;

    public FollowersFollowClickListener(TalteViaFollowersListAdapter adapter, int position, TalteViaFollowersListAdapter.FollowersViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TalteViaFollowersListAdapter adapter = this.adapter;
        String nodeId = adapter.models.get(position).getNodeId();
        MediumTextView followButton = holder.followButton;
        DoAction action = new DoAction(adapter.activity);
        action.setOnActionListener(new FollowersFollowListener(adapter, position, followButton));
        // The position was fixed when the row was bound, but the model is read at click time; a
        // node the user already follows sends UN_FOLLOW, and any other node sends FOLLOW.
        action.doFollowNode(nodeId, adapter.models.get(position).isFollowedByUser() ? "UN_FOLLOW" : "FOLLOW");
    }
}
