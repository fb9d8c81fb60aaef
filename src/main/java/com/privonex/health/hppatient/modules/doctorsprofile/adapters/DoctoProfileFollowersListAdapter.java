/*
 * A ListView adapter for a profile's followers and recommenders. Each row shows a photo, name,
 * qualification, a relative time, and Follow/Unfollow and View Profile buttons, which are hidden
 * for patient rows. Rows are recycled through a ListItemWraper holder stored in the view tag, so
 * setValues rewrites every field and listener on each bind. A follow tap goes through DoAction,
 * which sends FOLLOW or UN_FOLLOW. On success it flips the model's flag and redraws the rows. View
 * Profile opens DoctorsProfile with the row's node id and an organization type flag.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.adapters;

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
import com.privonex.health.hppatient.modules.doctorsprofile.models.DoctoProfileRecommendersFollowListModel;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

import java.util.ArrayList;

public class DoctoProfileFollowersListAdapter extends BaseAdapter {

    public LayoutInflater layoutInflater;
    /**
     * The constructor's list is stored as given, not copied. getCount and getItem read it
     * directly, so a caller that changes it must call refreshlist to update the rows.
     */
    public ArrayList<DoctoProfileRecommendersFollowListModel> talteViaFollowersListModels;
    public ListView listView;
    public BaseActivity baseActivity;

    public DoctoProfileFollowersListAdapter(BaseActivity baseActivity, ListView listView, ArrayList<DoctoProfileRecommendersFollowListModel> talteViaFollowersListModels) {
        this.baseActivity = baseActivity;
        this.talteViaFollowersListModels = talteViaFollowersListModels;
        this.layoutInflater = LayoutInflater.from(baseActivity);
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

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids carry no meaning here.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListItemWraper listItemWraper;
        final View view;
        // A new row is inflated only when no recycled view is offered. Its holder is created once,
        // saved as the tag, and fetched back from the tag on reuse.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.adapter_health_networks_followers_row, null);
            listItemWraper = new ListItemWraper(view);
            view.setTag(listItemWraper);
        } else {
            view = convertView;
            listItemWraper = (ListItemWraper) view.getTag();
        }
        setValues(listItemWraper,position,view);

        return view;
    }

    /**
     * Every field, visibility and listener is set again here, because a recycled view still
     * carries the state of the row it showed before.
     */
    private void setValues(final ListItemWraper listItemWraper,final int position,final View view){
        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        // The literal string "null" is treated the same as a missing image, and an empty URL is
        // passed instead of the profile URL.
        if (talteViaFollowersListModels.get(position).getProfileImg() != null && !talteViaFollowersListModels.get(position).getProfileImg().equalsIgnoreCase("null")) {
            listItemWraper.getImageViewUser().loadImageFromUrl(talteViaFollowersListModels.get(position).getProfileImg(), 2);
        } else {
            listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
        }

        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        listItemWraper.getTextViewNameText().setText(talteViaFollowersListModels.get(position).getName());
        listItemWraper.getTextViewCommentDet().setText(talteViaFollowersListModels.get(position).getQualification());
        listItemWraper.getTextViewCommentTime().setText(Utils.getFriendlyTimeCom(talteViaFollowersListModels.get(position).getCreated()));

        // The label names the action a tap will perform: "un follow" when the user already follows
        // the row, and "follow" otherwise.
        if (talteViaFollowersListModels.get(position).isFollowedByUser()) {
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
        } else {
            listItemWraper.getTextViewFollow().setText(baseActivity.getResources().getString(R.string.health_networks_follow));
        }

        // The type is compared case-insensitively and must be non-null, because equalsIgnoreCase
        // is called on it.
        if (talteViaFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")) {
            listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
        } else {
            // recycled rows may still have the buttons hidden from a patient row
            listItemWraper.getTextViewFollow().setVisibility(View.VISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.VISIBLE);
        }

        // This listener is replaced on every bind, so the captured position always matches the row
        // currently shown.
        listItemWraper.getTextViewFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doFollowNode(talteViaFollowersListModels.get(position).getNodeId(), listItemWraper.getTextViewFollow(), position);

            }
        });

        listItemWraper.getTextViewViewProfile().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(baseActivity,DoctorsProfile.class);
                intent.putExtra("NODEID",talteViaFollowersListModels.get(position).getNodeId());
                // Type "HP", in any letter case, gives "1". Every other type, including "PATIENT",
                // gives "0".
                intent.putExtra("ORGANIZATIONTYPE", talteViaFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP") ? "1" : "0");
                baseActivity.startActivity(intent);

            }
        });

        if (talteViaFollowersListModels.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("PATIENT")) {
            listItemWraper.getTextViewFollow().setVisibility(View.INVISIBLE);
            listItemWraper.getTextViewViewProfile().setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Caches the row's child views, found once per inflated row, so binds skip the findViewById
     * lookups.
     */
    public class ListItemWraper {

        public CachedCircularImageView imageViewUser;
        public MediumTextViewSecondary textViewName;
        public SmallTextView textViewCommentDet, textViewCommentTime;
        public MediumTextView textViewFollow, textViewViewProfile;
        public RelativeLayout paperButtonAskQuestionRowBAse;

        public ListItemWraper(View view) {
            setImageViewUser((CachedCircularImageView) view.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RelativeLayout) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            // The name is shown in the view with id textViewTitle2.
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
     * The action direction is read from the current flag: a row not yet followed sends "FOLLOW",
     * otherwise "UN_FOLLOW". On success the flag and label flip; the row stays, as it still
     * follows the profile. On failure nothing changes. The row's model is taken from position at
     * tap time and is the one updated when the response arrives.
     */
    private void doFollowNode(String nodeId, final TextView textView, final int position) {

        final DoctoProfileRecommendersFollowListModel model = talteViaFollowersListModels.get(position);
        DoAction doAction = new DoAction(baseActivity);
        doAction.setOnActionListener(new DoAction.DoActionListener() {

            @Override
            public void onActionSuccess(String liveResponse) {

                // The response body is only logged. Any success callback flips the flag, so
                // DoAction alone decides what counts as success.
                parseApiResponse(liveResponse);
            }

            @Override
            public void onActionFail(String errorResponse) {

            }

            private void parseApiResponse(String liveResponse) {

                DebugLogger.log("07092015  doFollowNode VIEWITEM  ", liveResponse, "VALUE");

                // For example, a row not yet followed sends "FOLLOW" below. On success the flag
                // becomes true and the label becomes the "un follow" string.
                model.setFollowedByUser(!model.isFollowedByUser());

                if (model.isFollowedByUser()) {
                    // textView is the button captured at tap time. If its row has since been
                    // recycled for another position, the redraw below rebinds it from that
                    // position's model.
                    textView.setText(baseActivity.getResources().getString(R.string.health_networks_un_follow));
                } else {
                    textView.setText(baseActivity.getResources().getString(R.string.health_networks_follow));
                }

                // Only the follow state changed, so the rows are rebound in place.
                notifyDataSetChanged();

            }
        });
        // The direction is read from the flag before any callback can flip it. The listener is
        // attached above first, so a quick response still reaches it.
        doAction.doFollowNode(nodeId, (!model.isFollowedByUser() ? "FOLLOW" : "UN_FOLLOW"));

    }


    /**
     * Lets callers that changed the shared list redraw every visible row from it.
     */
    public void refreshlist() {
        this.notifyDataSetChanged();
    }


}
