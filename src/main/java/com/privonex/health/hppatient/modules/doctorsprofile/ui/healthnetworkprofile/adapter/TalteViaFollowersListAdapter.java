/*
 * Shows the people who follow a profile as rows in a list. Each row has a picture, a name, a
 * qualification, a friendly time, a follow button and a view-profile button. getView inflates a
 * row once for each recycled view and caches its child views in a ListItemWraper tag. setValues
 * then fills those views from the model at that position and wires the clicks. A tap on follow
 * sends FOLLOW or UN_FOLLOW through DoAction; on success the model's flag flips, the label
 * switches and the row stays in the list. The model list is the caller's own ArrayList, shared by
 * reference.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowersListModel;

import java.util.ArrayList;

/**
 * Backs a ListView with the shared follower list, so the count and each item are read straight
 * from that list on every call.
 */
public class TalteViaFollowersListAdapter extends BaseAdapter {
    // Declare Variables
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    /**
     * This is the same list object the caller passed in. Entries added or removed outside the
     * adapter appear only after refreshlist or another notifyDataSetChanged.
     */
    public ArrayList<TalteViaFollowersListModel>  talteViaFollowersListModels;


    public ListView listView;



    /**
     * The inflater is created once from the activity and reused for every row this adapter
     * inflates.
     */
    public TalteViaFollowersListAdapter(BaseActivity activity,ListView listView, ArrayList<TalteViaFollowersListModel> talteViaFollowersListModels) {
        this.baseActivity = activity;
        this.talteViaFollowersListModels = talteViaFollowersListModels;
        this.layoutInflater = LayoutInflater.from(activity);

        this.listView = listView;
    }

    @Override
    public int getCount() {
        return talteViaFollowersListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return talteViaFollowersListModels.get(position);
    }

    /**
     * Every position yields id 0, so a row is identified by its position or by getItem, never by
     * this id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ListItemWraper listItemWraper = null;


        // A null view means the list has no recycled row to offer. Inflate a fresh row and store a
        // ListItemWraper as its tag, so the child lookups run once per row view rather than on
        // every bind.
        if (view == null) {
            view  = layoutInflater.inflate(R.layout.adapter_health_networks_followers_row, null);
            listItemWraper = new ListItemWraper(view);
            view.setTag(listItemWraper);
        } else {
            // A recycled view came through the branch above, so its tag is already a
            // ListItemWraper and this cast holds.
            listItemWraper = (ListItemWraper)view.getTag();
        }

        // Binding runs the same way for new and recycled rows. Each value and listener that an
        // earlier position set is written again.
        setValues(listItemWraper, position,view);


        return view;
    }



    /**
     * Sends one follow or unfollow request for nodeId. On success it flips the row's model and
     * updates text, the follow view of the row that was tapped. The model is captured before the
     * request starts, so the callback changes that same object.
     */
    private void doFollowNode(String nodeId, final TextView text, final int position )
    {
        final TalteViaFollowersListModel model = talteViaFollowersListModels.get(position);
        DoAction doAction = new DoAction(baseActivity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {
            @Override
            public void onActionFail(String reason) {

            }

            @Override
            public void onActionSuccess(String result) {
                parseApiResponse(result);
            }

            private  void parseApiResponse(String message)
            {
                DebugLogger.log("07092015  doFollowNode VIEWITEM  ", message, "VALUE");
                // The new state comes from flipping the local flag, not from the response body,
                // which is only logged here.
                model.setFollowedByUser(!model.isFollowedByUser());

                if (model.isFollowedByUser())
                    text.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                else
                    text.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                // The row stays after a successful toggle: only its follow state changed.
                notifyDataSetChanged();

            }

        });
        // The action depends on the state before the request. For example, a model with
        // isFollowedByUser true sends UN_FOLLOW; on success the flag becomes false and the label
        // shows the follow string.
        doAction.doFollowNode(nodeId, talteViaFollowersListModels.get(position).isFollowedByUser()?"UN_FOLLOW":"FOLLOW");
    }
    private void setValues(ListItemWraper listItemWraper,final int position,View convertView) {

        // A null image URL, or the literal text "null" in any letter case, becomes an empty URL,
        // so the loader never receives either of those values.
        if (talteViaFollowersListModels.get(position).getProfileImg()!=null && !talteViaFollowersListModels.get(position).getProfileImg().equalsIgnoreCase("null"))
            listItemWraper.getImageViewUser().loadImageFromUrl(talteViaFollowersListModels.get(position).getProfileImg(),2);
        else
            listItemWraper.getImageViewUser().loadImageFromUrl("",2);
        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(talteViaFollowersListModels.get(position).getName());
        listItemWraper.getTextViewCommentDet().setText(talteViaFollowersListModels.get(position).getQualification());
        listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(talteViaFollowersListModels.get(position).getCreated()));

        // The label mirrors the stored flag: a followed user shows the unfollow string, and anyone
        // else shows the follow string.
        if (talteViaFollowersListModels.get(position).isFollowedByUser())
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        else
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));

        // The type is compared to PATIENT ignoring case. INVISIBLE hides both buttons but keeps
        // their space in the layout, so patient rows keep the same shape as other rows.
        if (talteViaFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT"))
        {
            listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
        }
        else
        {
            // recycled rows may have been hidden for a patient before
            listItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, because a recycled row view would otherwise keep
        // a handler bound to its earlier position.
        listItemWraper.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                doFollowNode(talteViaFollowersListModels.get(position).getNodeId(), listItemWraper.getTextViewFollow(), position);
            }
        });
        listItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(baseActivity, DoctorsProfile.class);
                intent.putExtra("NODEID", talteViaFollowersListModels.get(position).getNodeId());
                // ORGANIZATIONTYPE is "1" when the type equals HP in any letter case (HP or hp
                // both give 1); every other type gives "0".
                intent.putExtra("ORGANIZATIONTYPE", talteViaFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP") ?"1" :"0");
                baseActivity.startActivity(intent);
            }
        });

    }

    /**
     * Holds the child views of one inflated row. It lives as that row view's tag and is reused
     * each time the view is recycled.
     */
    public class ListItemWraper {
        public CachedCircularImageView imageViewUser;
        public MediumTextViewSecondary textViewName;
        public SmallTextView textViewCommentDet;
        public SmallTextView textViewCommentTime;
        public MediumTextView textViewFollow;
        public MediumTextView  textViewViewProfile;
        public RelativeLayout paperButtonAskQuestionRowBAse;

        /**
         * Each id is expected in the row layout, because setValues calls these views without null
         * checks. The name view is found under textViewTitle2.
         */
        public ListItemWraper(View view) {
            setImageViewUser((CachedCircularImageView) view.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RelativeLayout) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            setTextViewNameText((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
            setTextViewCommentDet((SmallTextView) view.findViewById(R.id.textViewCommentDet));
            setTextViewCommentTime((SmallTextView) view.findViewById(R.id.textViewCommentTime));
            setTextViewFollow((MediumTextView) view.findViewById(R.id.textViewFollow));
            setTextViewViewProfile((MediumTextView) view.findViewById(R.id.textViewViewProfile));
        }

        public CachedCircularImageView getImageViewUser() {
            return imageViewUser;
        }

        public void setImageViewUser(CachedCircularImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }

        public RelativeLayout getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

        public MediumTextViewSecondary getTextViewNameText() {
            return textViewName;
        }

        public void setTextViewNameText(MediumTextViewSecondary textViewName) {
            this.textViewName = textViewName;
        }

        public SmallTextView getTextViewCommentDet() {
            return textViewCommentDet;
        }

        public void setTextViewCommentDet(SmallTextView textViewCommentDet) {
            this.textViewCommentDet = textViewCommentDet;
        }

        public SmallTextView getTextViewCommentTime() {
            return textViewCommentTime;
        }

        public void setTextViewCommentTime(SmallTextView textViewCommentTime) {
            this.textViewCommentTime = textViewCommentTime;
        }

        public MediumTextView getTextViewFollow() {
            return textViewFollow;
        }

        public void setTextViewFollow(MediumTextView textViewFollow) {
            this.textViewFollow = textViewFollow;
        }

        public MediumTextView getTextViewViewProfile() {
            return textViewViewProfile;
        }

        public void setTextViewViewProfile(MediumTextView textViewViewProfile) {
            this.textViewViewProfile = textViewViewProfile;
        }
    }

    /**
     * Redraws the rows from the current contents of the shared list; call it after changing that
     * list from outside the adapter.
     */
    public void refreshlist() {
        notifyDataSetChanged();
    }
}
