/*
 * Reuses the following list's row building, then rewires each row after the parent has bound it.
 * The follow button gets a followers-specific listener, which is given the row position and a
 * FollowersViewHolder wrapping that same button. The profile button is hidden.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowersListModel;

import java.util.ArrayList;

/**
 * Rows of the profile's followers list: bound like the following list, but a follow / unfollow
 * goes through FollowersFollowClickListener and the row has no profile button.
 */
public class TalteViaFollowersListAdapter extends TalteViaFollowingAdapter {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public TalteViaFollowersListAdapter(BaseActivity baseActivity, ListView lv, ArrayList<TalteViaFollowersListModel> models) {
        // The raw cast lets a list of followers models pass as the parent's list type. It holds
        // because TalteViaFollowersListModel extends TalteViaFollowinModel.
        super(baseActivity, lv, (ArrayList) models);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        v = super.getView(position, v, parent);
        // Relies on the parent's getView having stored a FollowingViewHolder as the row tag; any
        // other tag makes this cast throw.
        FollowingViewHolder row = (FollowingViewHolder) v.getTag();
        // Set after super.getView, so it replaces the follow listener the parent bound. A recycled
        // row gets a fresh listener carrying its current position on every bind.
        row.followButton.setOnClickListener(new FollowersFollowClickListener(this, position, new FollowersViewHolder(row)));
        row.viewProfileButton.setVisibility(View.GONE);
        return v;
    }

    public final class FollowersViewHolder {
        public MediumTextView followButton;

        public FollowersViewHolder(FollowingViewHolder row) {
            followButton = row.followButton;
        }
    }
}
