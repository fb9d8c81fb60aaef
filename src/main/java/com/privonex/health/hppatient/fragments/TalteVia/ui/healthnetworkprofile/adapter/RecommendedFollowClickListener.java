/*
 * Handles taps on a recommended row's follow button. It reads the node id and follow state of the
 * model at the stored position and asks DoAction to follow or unfollow it. A
 * RecommendedFollowResultListener receives the adapter, position and button so it can handle the
 * result.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.View;

import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;

import app.taltevia.listeners2.RecommendedFollowResultListener;

public final class RecommendedFollowClickListener implements View.OnClickListener {
    public final TalteViaREcommendedListAdapter adapter;
    public final int position;
    public final TalteViaREcommendedListAdapter.RecommendedViewHolder holder;

    public RecommendedFollowClickListener(TalteViaREcommendedListAdapter adapter, int position, TalteViaREcommendedListAdapter.RecommendedViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TalteViaREcommendedListAdapter adapter = this.adapter;
        String nodeId = adapter.models.get(position).getNodeId();
        MediumTextView followButton = holder.followButton;
        DoAction action = new DoAction(adapter.activity);
        action.setOnActionListener(new RecommendedFollowResultListener(adapter, position, followButton));
        // The model is read when the click happens: a node the user already follows sends
        // UN_FOLLOW, and any other node sends FOLLOW.
        action.doFollowNode(nodeId, adapter.models.get(position).isFollowedByUser() ? "UN_FOLLOW" : "FOLLOW");
    }
}
