/*
 * Draws a list of followed entries, each row showing a photo, name, qualification, a friendly
 * creation time and follow and view-profile buttons. It reads the models list it was given, so
 * callers change that list and then call refreshlist to redraw. getView reuses rows through a
 * FollowingViewHolder kept in the view's tag. On every bind it sets each field and attaches fresh
 * click listeners tied to the row's position: the follow listener sends follow or unfollow through
 * DoAction, and the profile listener opens DoctorsProfile.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

public class TalteViaFollowingAdapter extends BaseAdapter {
    public ArrayList<TalteViaFollowinModel> models;
    public LayoutInflater inflater;
    public BaseActivity activity;

    public TalteViaFollowingAdapter(BaseActivity baseActivity, ListView lv, ArrayList<TalteViaFollowinModel> models) {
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
        FollowingViewHolder holder = null;

        // A row is inflated only when there is no view to reuse; storing the holder as the tag
        // lets later binds skip the findViewById lookups.
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_health_networks_following_row, null);
            holder = new FollowingViewHolder(v);

            v.setTag(holder);
        } else {
            holder = (FollowingViewHolder) v.getTag();
        }

        // The image settings are applied on every bind because a reused row keeps whatever the
        // previous item set.
        holder.profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.profileImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_user_neutral);

            // A null URL, or the text "null" in any letter case, loads an empty URL instead of
            // that value.
            if(models.get(position).getProfileImg() != null && ! models.get(position).getProfileImg().equalsIgnoreCase("null"))
            holder.profileImage.loadImageFromUrl(models.get(position).getProfileImg(),2);
            else
                holder.profileImage.loadImageFromUrl("",2);

        // This replaces any listener left on a reused photo view with one that does nothing.
        holder.profileImage.setOnClickListener(new NoOpClickListener());

        holder.titleText.setText(models.get(position).getName());
        holder.commentText.setText(models.get(position).getQualification());
        holder.timeText.setText(Utils.getFriendlyTimeCom(models.get(position).getCreated()));


        // Both branches are needed, or a reused row would keep the previous item's follow or
        // unfollow label.
        if(models.get(position).isFollowedByUser())
            holder.followButton.setText(activity.getResources().getString(R.string.health_networks_un_follow));
        else
            holder.followButton.setText(activity.getResources().getString(R.string.health_networks_follow));


        // PATIENT entries hide both buttons with INVISIBLE, which keeps their space in the layout;
        // the else branch shows them again on reused rows.
        if(models.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")) {
            holder.followButton.setVisibility(View.INVISIBLE);
            holder.viewProfileButton.setVisibility(View.INVISIBLE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.viewProfileButton.setVisibility(View.VISIBLE);
        }

        // New listeners are made on every bind so that each captures this row's current position
        // and holder, not those of the item the view showed before.
        holder.followButton.setOnClickListener(new FollowingFollowClickListener(this,position,holder));

        holder.viewProfileButton.setOnClickListener(new FollowingProfileClickListener(this,position));

        return v;
    }

    public final class FollowingViewHolder {
        public CachedCircularImageView profileImage;
        public MediumTextViewSecondary titleText;
        public SmallTextView commentText, timeText;
        public MediumTextView followButton,viewProfileButton;

        public FollowingViewHolder(View v) {
            profileImage = (CachedCircularImageView) v.findViewById(R.id.imageViewUser);
            RelativeLayout baseLayout = (RelativeLayout) v.findViewById(R.id.paperButtonAskQuestionRowBAse);
            titleText = (MediumTextViewSecondary) v.findViewById(R.id.textViewTitle2);
            commentText = (SmallTextView) v.findViewById(R.id.textViewCommentDet);
            timeText = (SmallTextView) v.findViewById(R.id.textViewCommentTime);
            followButton = (MediumTextView) v.findViewById(R.id.textViewFollow);
            viewProfileButton = (MediumTextView) v.findViewById(R.id.textViewViewProfile);
        }
    }

    public void refreshlist() {
        notifyDataSetChanged();
    }
}
