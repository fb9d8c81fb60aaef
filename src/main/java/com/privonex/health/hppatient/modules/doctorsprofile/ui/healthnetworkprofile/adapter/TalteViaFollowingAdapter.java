/*
 * Shows the users that a profile follows as rows in a list, each with a picture, a name, a
 * qualification, a friendly time and follow and view-profile buttons. getView reuses recycled row
 * views through a ListItemWraper tag, and setValues binds one model per position and wires the
 * clicks. A tap on follow sends FOLLOW or UN_FOLLOW through DoAction. On success the model's flag
 * flips, the model is taken out of the shared list, and the list redraws without that row. The
 * list is the caller's ArrayList, held by reference, so that removal also changes the caller's
 * data.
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
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;

import java.util.ArrayList;

/**
 * Backs a ListView with the shared following list. The count and items are read live, so they
 * shrink as toggled entries are removed.
 */
public class TalteViaFollowingAdapter extends BaseAdapter {
    // Declare Variables
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    /**
     * This is the caller's list itself, not a copy. doFollowNode removes entries from it, and
     * outside changes appear only after refreshlist.
     */
    public ArrayList<TalteViaFollowinModel> talteViaFollowinModels;


    public ListView listView;



    /**
     * The inflater is built once from the activity and used for each row this adapter creates.
     */
    public TalteViaFollowingAdapter(BaseActivity activity,ListView listView, ArrayList<TalteViaFollowinModel> talteViaFollowinModels) {
        this.baseActivity = activity;
        this.talteViaFollowinModels = talteViaFollowinModels;
        this.layoutInflater = LayoutInflater.from(activity);

        this.listView = listView;
    }

    @Override
    public int getCount() {
        return talteViaFollowinModels.size();
    }

    @Override
    public Object getItem(int position) {
        return talteViaFollowinModels.get(position);
    }

    /**
     * Each position reports id 0, so rows are told apart by position or by getItem alone.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ListItemWraper listItemWraper = null;


        // With no recycled view, inflate the row and attach its ListItemWraper as the tag, so the
        // child lookups happen once per row view.
        if (view == null) {
            view  = layoutInflater.inflate(R.layout.adapter_health_networks_following_row, null);
            listItemWraper = new ListItemWraper(view);
            view.setTag(listItemWraper);
        } else {
            // The view was inflated by the branch above, so its tag holds the wrapper for this row
            // layout.
            listItemWraper = (ListItemWraper)view.getTag();
        }

        // New and recycled rows are bound alike, so every field and listener from a previous
        // position is replaced.
        setValues(listItemWraper, position,view);


        return view;
    }



    /**
     * Issues the follow or unfollow call for nodeId. On success it flips the captured model,
     * relabels text and drops the model from the list. The model is read before the request, so
     * the callback works on the tapped item even if positions change in between.
     */
    private void doFollowNode(String nodeId, final TextView text, final int position )
    {
        final TalteViaFollowinModel model = talteViaFollowinModels.get(position);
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
                // The new state is the flipped local flag; the response message is only logged.
                model.setFollowedByUser(!model.isFollowedByUser());

                if (model.isFollowedByUser())
                    text.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                else
                    text.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                // ArrayList.remove(Object) drops the first entry equal to the captured model. The
                // redraw that follows shows one row fewer, and later rows shift up one position.
                talteViaFollowinModels.remove(model);

                notifyDataSetChanged();

            }

        });
        // A followed model sends UN_FOLLOW and any other sends FOLLOW. For example, with
        // isFollowedByUser true the request is UN_FOLLOW, and on success the flag turns false
        // before the row is removed.
        doAction.doFollowNode(nodeId, talteViaFollowinModels.get(position).isFollowedByUser()?"UN_FOLLOW":"FOLLOW");
    }
    private void setValues(ListItemWraper listItemWraper,final int position,View convertView) {

        // A profile image that is null, or the text "null" in any letter case, is replaced by an
        // empty URL before loading.
        if (talteViaFollowinModels.get(position).getProfileImg()!=null && !talteViaFollowinModels.get(position).getProfileImg().equalsIgnoreCase("null"))
            listItemWraper.getImageViewUser().loadImageFromUrl(talteViaFollowinModels.get(position).getProfileImg(),2);
        else
            listItemWraper.getImageViewUser().loadImageFromUrl("",2);
        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(talteViaFollowinModels.get(position).getName());
        listItemWraper.getTextViewCommentDet().setText(talteViaFollowinModels.get(position).getQualification());
        listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(talteViaFollowinModels.get(position).getCreated()));

        // The follow label is set from the stored flag each bind: the unfollow string when
        // followed, otherwise the follow string.
        if (talteViaFollowinModels.get(position).isFollowedByUser())
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        else
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));

        // A type equal to PATIENT, ignoring case, hides both buttons. INVISIBLE keeps their layout
        // space, so the row height does not change.
        if (talteViaFollowinModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT"))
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

        // The handler is rebound on each bind, so the position in its closure matches the row's
        // current position.
        listItemWraper.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                doFollowNode(talteViaFollowinModels.get(position).getNodeId(), listItemWraper.getTextViewFollow(), position);
            }
        });
        listItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(baseActivity, DoctorsProfile.class);
                intent.putExtra("NODEID", talteViaFollowinModels.get(position).getNodeId());
                // ORGANIZATIONTYPE is "1" only for a type equal to HP ignoring case, so hp also
                // gives 1; any other type sends "0".
                intent.putExtra("ORGANIZATIONTYPE", talteViaFollowinModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP") ?"1" :"0");
                baseActivity.startActivity(intent);
            }
        });

    }

    /**
     * Caches one row's child views and rides on the row view as its tag, surviving reuse of that
     * view.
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
         * The ids are expected in the following-row layout, since the bind code calls these views
         * without null checks. The name view is found under textViewTitle2.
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
     * Redraws from the current state of the shared list, including any entries added or removed by
     * the caller.
     */
    public void refreshlist() {
        notifyDataSetChanged();
    }
}
