/*
 * Builds on the following list's rows and rewires two buttons per row after the parent has bound
 * them. The follow button goes to a recommended-specific listener, given the row position and a
 * RecommendedViewHolder around the same button. The profile button gets its own listener with the
 * position. Unlike the followers adapter, this one keeps the profile button visible.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;

import java.util.ArrayList;

/**
 * Rows of the profile's recommended list: bound like the following list, but a follow / unfollow
 * keeps the row (RecommendedFollowClickListener) and the profile button opens the recommended node.
 */
public class TalteViaREcommendedListAdapter extends TalteViaFollowingAdapter {

    public TalteViaREcommendedListAdapter(BaseActivity baseActivity, ListView lv, ArrayList<TalteViaFollowinModel> models) {
        // No cast is needed here, since the list already has the parent's model type.
        super(baseActivity, lv, models);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        v = super.getView(position, v, parent);
        FollowingViewHolder row = (FollowingViewHolder) v.getTag();
        // Set after super.getView, so both listeners replace the parent's. Rebinding a recycled
        // row gives them the row's current position.
        row.followButton.setOnClickListener(new RecommendedFollowClickListener(this, position, new RecommendedViewHolder(row)));
        row.viewProfileButton.setOnClickListener(new RecommendedProfileClickListener(this, position));
        return v;
    }

    public final class RecommendedViewHolder {
        public MediumTextView followButton;

        public RecommendedViewHolder(FollowingViewHolder row) {
            followButton = row.followButton;
        }
    }
}
