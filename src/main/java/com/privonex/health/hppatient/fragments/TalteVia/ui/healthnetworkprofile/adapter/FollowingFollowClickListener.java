/*
 * Handles taps on a following row's follow button. It sends a follow or unfollow request for the
 * model at the stored position through DoAction, and a FollowingFollowListener receives the
 * adapter, position and button for the result.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.View;

import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;

import app.taltevia.listeners2.FollowingFollowListener;

public final class FollowingFollowClickListener implements View.OnClickListener {
    public final int position;
    public final TalteViaFollowingAdapter.FollowingViewHolder holder;
    public final TalteViaFollowingAdapter adapter;

    public FollowingFollowClickListener(TalteViaFollowingAdapter adapter, int position, TalteViaFollowingAdapter.FollowingViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TalteViaFollowingAdapter adapter = this.adapter;
        int position = this.position;
        MediumTextView followButton = this.holder.followButton;
        DoAction doAction = new DoAction(adapter.activity);
        doAction.setOnActionListener(new FollowingFollowListener(adapter, position, followButton));
        // The entry is looked up in models when the click happens, so the current follow state
        // decides the request: UN_FOLLOW if already followed, otherwise FOLLOW.
        doAction.doFollowNode(adapter.models.get(position).getNodeId(), adapter.models.get(position).isFollowedByUser() ? "UN_FOLLOW" : "FOLLOW");
    }
}
