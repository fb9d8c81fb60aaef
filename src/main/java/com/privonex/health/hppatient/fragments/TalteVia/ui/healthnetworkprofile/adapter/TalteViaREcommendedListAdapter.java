package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

/**
 * Rows of the profile's recommended list, laid out like the following list: picture, name,
 * qualification, time, and a follow / unfollow button.
 */
public class TalteViaREcommendedListAdapter extends BaseAdapter {
    public ArrayList<TalteViaFollowinModel> models;
    public LayoutInflater inflater;
    public BaseActivity activity;

    public TalteViaREcommendedListAdapter(BaseActivity baseActivity, ListView lv, ArrayList<TalteViaFollowinModel> models) {
        this.activity = baseActivity;
        this.models = models;
        inflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int pos) {
        return models.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        RecommendedViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_health_networks_following_row, null);
            holder = new RecommendedViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (RecommendedViewHolder) v.getTag();
        }
        TalteViaFollowinModel model = models.get(position);
        holder.profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.profileImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_user_neutral);
        holder.profileImage.loadImageFromUrl(model.getProfileImg() == null || model.getProfileImg().equalsIgnoreCase("null") ? "" : model.getProfileImg(), 2);
        holder.titleText.setText(model.getName());
        holder.commentText.setText(model.getQualification());
        holder.timeText.setText(Utils.getFriendlyTimeCom(model.getCreated()));
        holder.followButton.setText(activity.getResources().getString(model.isFollowedByUser() ? R.string.health_networks_un_follow : R.string.health_networks_follow));
        holder.followButton.setOnClickListener(new RecommendedFollowClickListener(this, position, holder));
        holder.viewProfileButton.setOnClickListener(new RecommendedProfileClickListener(this, position));
        return v;
    }

    public final class RecommendedViewHolder {
        public CachedCircularImageView profileImage;
        public MediumTextViewSecondary titleText;
        public SmallTextView commentText, timeText;
        public MediumTextView followButton, viewProfileButton;

        public RecommendedViewHolder(View v) {
            profileImage = (CachedCircularImageView) v.findViewById(R.id.imageViewUser);
            titleText = (MediumTextViewSecondary) v.findViewById(R.id.textViewTitle2);
            commentText = (SmallTextView) v.findViewById(R.id.textViewCommentDet);
            timeText = (SmallTextView) v.findViewById(R.id.textViewCommentTime);
            followButton = (MediumTextView) v.findViewById(R.id.textViewFollow);
            viewProfileButton = (MediumTextView) v.findViewById(R.id.textViewViewProfile);
        }
    }
}
