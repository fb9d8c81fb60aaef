/*
 * Binds a list of AskQuestionModel entries to ListView rows, showing for each question the doctor
 * or team, title, date, status and up to three action buttons whose labels depend on the
 * question's status. getView picks a layout by view type, asks the owner for the next page when
 * the last row is drawn, and hands type 1 rows to setValues. setValues fills the row and attaches
 * setAction to each button. setAction settles what a click does by reading the button's label at
 * click time, so the labels written in setValues drive the actions. Paging, payment and detail
 * requests go to an AskQuestionsFragmentMain fragment when that is the owner, else to the question
 * list sub-fragment of a NewRemoteMonitoringOnDashboard activity.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;

import java.util.ArrayList;

import texthelpers.ResourceTextMatcher;

public class AskQuestionFragmentAdapter extends BaseAdapter {
    public ListView listView;
    public LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so changes the owner makes to this list show once refreshList
     * or notifyDataSetChanged re-binds the rows.
     */
    public ArrayList<AskQuestionModel> askQuestionModelArray;
    public Activity activity;
    /**
     * Optional; while it is null, taps on a row's base area are ignored.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Both background colors are resolved once in the constructor and reused for every row.
     */
    private int community_question_bgcolor;
    private int normal_question_bgcolor;
    public Fragment fragment;

    /**
     * Looks up a row's child views by id. getView builds a new one for every type 1 row instead of
     * storing it on the view, so each bind repeats these lookups.
     */
    public class ListItemWraper {
        public RelativeLayout baseLayout;
        public MediumTextViewSecondary textViewDrName;
        public CachedImageView imageViewUser;
        public MediumTextViewSecondary textViewTitle;
        public SmallTextView textViewDrStatusString;
        public RelativeLayout paperButtonAskQuestionRowBAse;
        public DialogOkCancelTextView textViewThree,textViewTwo,textViewOne;
        public SmallTextView textViewDate;

        public ListItemWraper(View view) {
            setTextViewDrName((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
            setImageViewUser((CachedImageView) view.findViewById(R.id.imageView));

            setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));

            setTextViewThree((DialogOkCancelTextView) view.findViewById(R.id.textViewThree));
            setTextViewTwo((DialogOkCancelTextView) view.findViewById(R.id.textViewTwo));
            setTextViewOne((DialogOkCancelTextView) view.findViewById(R.id.textViewOne));

            setTextViewDrStatusString((SmallTextView) view.findViewById(R.id.textViewDrStatusString));
            setPaperButtonAskQuestionRowBAse((RelativeLayout) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            setBaseLayout((RelativeLayout) view.findViewById(R.id.baseLayout));
            setTextViewDate((SmallTextView) view.findViewById(R.id.textViewDate));
        }

        public RelativeLayout getBaseLayout() {
            return baseLayout;
        }

        public void setBaseLayout(RelativeLayout baseLayout) {
            this.baseLayout = baseLayout;
        }

        public SmallTextView getTextViewDrStatusString() {
            return textViewDrStatusString;
        }

        public void setTextViewDrStatusString(SmallTextView textViewDrStatusString) {
            this.textViewDrStatusString = textViewDrStatusString;
        }

        public SmallTextView getTextViewDate() {
            return textViewDate;
        }

        public void setTextViewDate(SmallTextView textViewDate) {
            this.textViewDate = textViewDate;
        }

        public MediumTextViewSecondary getTextViewDrName() {
            return textViewDrName;
        }

        public void setTextViewDrName(MediumTextViewSecondary textViewDrName) {
            this.textViewDrName = textViewDrName;
        }

        public CachedImageView getImageViewUser() {
            return imageViewUser;
        }

        public void setImageViewUser(CachedImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }

        public MediumTextViewSecondary getTextViewTitle() {
            return textViewTitle;
        }

        public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
            this.textViewTitle = textViewTitle;
        }

        public RelativeLayout getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

        public DialogOkCancelTextView getTextViewTwo() {
            return textViewTwo;
        }

        public void setTextViewTwo(DialogOkCancelTextView textViewTwo) {
            this.textViewTwo = textViewTwo;
        }

        public DialogOkCancelTextView getTextViewThree() {
            return textViewThree;
        }

        public void setTextViewThree(DialogOkCancelTextView textViewThree) {
            this.textViewThree = textViewThree;
        }

        public DialogOkCancelTextView getTextViewOne() {
            return textViewOne;
        }

        public void setTextViewOne(DialogOkCancelTextView textViewOne) {
            this.textViewOne = textViewOne;
        }
    }

    public AskQuestionFragmentAdapter(Fragment fragment, ListView listView, ArrayList<AskQuestionModel> askQuestionModelArray) {
        this.listView = listView;
        this.fragment = fragment;
        // The activity is read once here, so the fragment must already be attached; the inflater
        // and both colors are taken from it.
        this.activity = fragment.getActivity();
        this.askQuestionModelArray = askQuestionModelArray;

        layoutInflater = LayoutInflater.from(this.activity);


        community_question_bgcolor= this.activity.getResources().getColor(R.color.ask_question_community_question);
        normal_question_bgcolor= this.activity.getResources().getColor(R.color.ask_question_normal_question);


    }


    @Override
    public int getViewTypeCount() {
        // Values from getItemViewType must lie in 0 to 3, because ListView keeps one recycle pool
        // per type up to this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the model itself; getView knows layouts only for types 1 and 2.
        return askQuestionModelArray.get(position).getViewType();
    }

    @Override
    public int getCount() {

        return askQuestionModelArray.size();
    }

    @Override
    public Object getItem(int position) {

        return askQuestionModelArray.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so callers needing identity must go by position or getItem.
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {


        View view = convertView;
        // A recycled convertView is reused as is, since ListView hands back only views of the same
        // type; a fresh view is inflated only for types 1 and 2, with no parent given.
        if (view == null) {
            if (getItemViewType(position) == 1) {
                view = layoutInflater.inflate(R.layout.adapter_ask_question_list_row, null);
            } else if (getItemViewType(position) == 2) {
                view = layoutInflater.inflate(R.layout.adapter_video_list_view_three, null);
            }
        }
        print.v("VALUE", "30Jun2015 i " + position + " askQuestionModelArray.size() " + askQuestionModelArray.size());

        // Reaching the last row asks the owner to load the next page
        if (askQuestionModelArray.size() == (position + 1)) {
            // With 20 items, drawing position 19 calls loadNextIndex(20). The check runs on every
            // bind of the last row, so redrawing that row repeats the call with the same size.
            if(fragment instanceof AskQuestionsFragmentMain){
            ((AskQuestionsFragmentMain)fragment).loadNextIndex(askQuestionModelArray.size());}
            else if(activity instanceof NewRemoteMonitoringOnDashboard){

             // A failed cast or a null fragment on the way to the sub-fragment is caught and
             // printed, and then no page is requested.
             try{   QuestionListSubFragment fragment1 = (QuestionListSubFragment)((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment();

            fragment1.loadNextIndex(askQuestionModelArray.size());}catch (Exception e){
                e.printStackTrace();
             }
            }
        }

        if (getItemViewType(position) == 1) {


            // Type 1 rows are filled afresh on every bind; type 2 rows are returned as inflated or
            // recycled, with no data bound.
            ListItemWraper ListItemWraper = new ListItemWraper(view);
            setValues(ListItemWraper, position);
        } else if (getItemViewType(position) == 2) {

        }

        return view;
    }

    private void setValues(final ListItemWraper ListItemWraper, final int position) {


        // Flavor code "1" loads the question's logo from its URL with loading and error drawables;
        // any other flavor shows a fixed icon without a border. The scale type is set for both.
        if(activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")){

            ListItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading,R.drawable.app_provider_neutral);
            ListItemWraper.getImageViewUser().loadImageFromUrl(askQuestionModelArray.get(position).getLogoUrl(), 2);
        }else{
            ListItemWraper.getImageViewUser().loadImageFromRes(R.drawable.monitoring_questions_adapter_icon);
            ListItemWraper.getImageViewUser().removeBorder();
        }
        ListItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);


         if(activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")){
             // The assigned name is shown unless it is blank after trimming: an assigned name of "
             // " trims to length 0, so the doctor name is shown instead.
             ListItemWraper.getTextViewDrName().setText(askQuestionModelArray.get(position).getAssignedToName().trim().length()!=0?askQuestionModelArray.get(position).getAssignedToName():askQuestionModelArray.get(position).getDrName());
        }else{
            // Other flavors show the "asked to" string, a space and the monitoring team name.
            ListItemWraper.getTextViewDrName().setText(activity.getString(R.string.ask_question_Asked_to)+" "+askQuestionModelArray.get(position).getPatientMonitorTeamName());
        }

        ListItemWraper.getTextViewTitle().setText(askQuestionModelArray.get(position).getTitle());

        // Falls back to the raw timezone date when the locale date can't be split and converted
        try {
            // Example: a locale date "A, B" splits into "A" and " B"; the row shows "@ ", then "A"
            // passed through Utils.convertAMPM twice, then ", " and the trimmed "B".
            String date=Utils.convertAMPM(askQuestionModelArray.get(position).getDateCreatedTimezoneLocale().split(",")[0]);
             ListItemWraper.getTextViewDate().setText("@ "+Utils.convertAMPM(date)+", "+askQuestionModelArray.get(position).getDateCreatedTimezoneLocale().split(",")[1].trim());}catch (Exception e){
            ListItemWraper.getTextViewDate().setText("@ "+askQuestionModelArray.get(position).getDateCreatedTimezone());
        }

        // The label is the patient-display status mapped through Utils.getQuestionStatus and
        // upper-cased, and its color comes from the status name and the overdue flag. The cast
        // requires the activity to be a BaseActivity.
        ListItemWraper.getTextViewDrStatusString().setText(Utils.getQuestionStatus(activity,askQuestionModelArray.get(position).getQuestionStatusPatientDisplay()).toUpperCase());
        ListItemWraper.getTextViewDrStatusString().setTextColor(Utils.getQuestionStatusColor ((BaseActivity) activity,askQuestionModelArray.get(position).getQuestionStatusName(),askQuestionModelArray.get(position).isOverDue()));


        // Runs after the name is set, so an unassigned community question gets the community
        // doctor string in its place. The background is set in both branches because rows are
        // recycled.
        if(askQuestionModelArray.get(position).isCommunityQuestion()){
            if(askQuestionModelArray.get(position).isUnassigned()){
                ListItemWraper.getTextViewDrName().setText(activity.getResources().getString(R.string.question_community_question_doc_name));
            }
            ListItemWraper.getBaseLayout().setBackgroundColor(community_question_bgcolor);
        }else {
            ListItemWraper.getBaseLayout().setBackgroundColor(normal_question_bgcolor);
        }


        // Each status branch sets the text and visibility of all three buttons, since a recycled
        // row still carries the previous question's state; a status other than "1" to "7" leaves
        // the buttons untouched. For status 1 the Cancel label goes into the hidden third button
        // and only Pay shows.
        if (askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("1")) {
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_CANCEL,ListItemWraper.getTextViewThree());
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_PAY,ListItemWraper.getTextViewTwo());
            ListItemWraper.getTextViewOne().setText("");

            ListItemWraper.getTextViewThree().setVisibility(View.GONE);
            ListItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
            ListItemWraper.getTextViewOne().setVisibility(View.GONE);
        }
        else if (askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("2") || askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("3")) {
            ListItemWraper.getTextViewThree().setText("");
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_SEND_REMINDER,ListItemWraper.getTextViewTwo());
            ListItemWraper.getTextViewOne().setText("");

            ListItemWraper.getTextViewThree().setVisibility(View.GONE);
            ListItemWraper.getTextViewOne().setVisibility(View.GONE);
            // Send reminder shows only for overdue questions; the reminder's success callback
            // clears the flag, so the next bind hides it.
            if(askQuestionModelArray.get(position).isOverDue()){
                ListItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
            }else {
                ListItemWraper.getTextViewTwo().setVisibility(View.GONE);
            }


        }
        else if (askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("4")) {
            // Status 4 shows both Thank and Recommend.
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_THANK,ListItemWraper.getTextViewTwo());
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_RECOMMEND,ListItemWraper.getTextViewOne());
            ListItemWraper.getTextViewThree().setText("");


            ListItemWraper.getTextViewThree().setVisibility(View.GONE);
            ListItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
            ListItemWraper.getTextViewOne().setVisibility(View.VISIBLE);
        } else if (askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("5")) {
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_THANK,ListItemWraper.getTextViewTwo());
            ListItemWraper.getTextViewThree().setText("");

            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_RECOMMEND,ListItemWraper.getTextViewOne());
            ListItemWraper.getTextViewThree().setVisibility(View.GONE);
            ListItemWraper.getTextViewOne().setVisibility(View.VISIBLE);

            // Status 5 uses the same labels, but Thank is hidden once the doctor has been thanked.
            if(askQuestionModelArray.get(position).isThankDoctor()){
                ListItemWraper.getTextViewTwo().setVisibility(View.GONE);
            }else {
                ListItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
            }

        } else if (askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("6")) {
            // Status 6 shows only Respond.
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_RESPOND,ListItemWraper.getTextViewTwo());
            ListItemWraper.getTextViewOne().setText("");
            ListItemWraper.getTextViewThree().setText("");

            ListItemWraper.getTextViewThree().setVisibility(View.GONE);
            ListItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
            ListItemWraper.getTextViewOne().setVisibility(View.GONE);
            // Overrides the status text set above; the color chosen there is kept.
            ListItemWraper.getTextViewDrStatusString().setText(activity.getResources().getString(R.string.ask_Answered_Your_response_pending));
        } else if (askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("7")) {
            // Status 7 clears and hides all three buttons.
            ListItemWraper.getTextViewTwo().setText("");
            ListItemWraper.getTextViewThree().setText("");
            ListItemWraper.getTextViewOne().setText("");

            ListItemWraper.getTextViewThree().setVisibility(View.GONE);
            ListItemWraper.getTextViewTwo().setVisibility(View.GONE);
            ListItemWraper.getTextViewOne().setVisibility(View.GONE);


        }

        /**
         * Special case for DRAFT
         */
        if (askQuestionModelArray.get(position).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")) {
            // Runs after the status branches, so a DRAFT question shows Cancel and Pay whatever
            // its status; only in this case is Cancel visible and acted on.
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_CANCEL,ListItemWraper.getTextViewThree());
            AskButtonTextHelper.setTextFromResource(activity, R.string.ask_empty_buton_text_PAY,ListItemWraper.getTextViewTwo());
            ListItemWraper.getTextViewOne().setText("");

            ListItemWraper.getTextViewThree().setVisibility(View.VISIBLE);
            ListItemWraper.getTextViewTwo().setVisibility(View.VISIBLE);
            ListItemWraper.getTextViewOne().setVisibility(View.GONE);


        }

        // Listeners go on all three buttons, hidden or not; what a click does is settled later
        // from the label set above.
        setAction(ListItemWraper.getTextViewOne(), askQuestionModelArray.get(position), position);
        setAction(ListItemWraper.getTextViewTwo(), askQuestionModelArray.get(position), position);
        setAction(ListItemWraper.getTextViewThree(), askQuestionModelArray.get(position), position);

        // The tap reports the position captured at bind time, together with the tapped base view.
        ListItemWraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.itemClickListener(v, position);
            }
        });

    }


    public void refreshList() {

        // Re-binds the visible rows from the same list object, picking up changes made to it by
        // the owner or by the reminder callback.
        notifyDataSetChanged();
    }


    // Each button's action is chosen by comparing its label with the button text resources
    private void setAction(final TextView paperButton, final AskQuestionModel askQuestionModel, final int position) {
        // Labels are checked in a fixed order: Recommend, Send reminder, Thank, Pay, Cancel,
        // Respond. The first match wins, and a label that matches none does nothing.
        paperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text=((TextView)v).getText().toString();
                if(ResourceTextMatcher.matchesResourceString(activity,R.string.ask_empty_buton_text_RECOMMEND,text)){
                    // Opens RecommendDoctor with the clicked question under the "MODEL" extra.
                    Intent intent=new Intent(activity,RecommendDoctor.class);
                    intent.putExtra("MODEL",askQuestionModel);
                    activity.startActivity(intent);
                }
                else if(ResourceTextMatcher.matchesResourceString(activity,R.string.ask_empty_buton_text_SEND_REMINDER,((TextView)v).getText().toString())){
                    // On success the overdue flag is cleared and the list re-bound; on failure the
                    // row stays as it was.
                    new DialogActions(activity).sendReminderDialog(askQuestionModel,new DialogActions.DialogActionsListener() {
                        @Override
                        public void onActionSuccess() {
                            // The flag is cleared on the reminded model itself, wherever it now
                            // sits in the list.
                            askQuestionModel.setIsOverDue(false);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onActionFail() {

                        }
                    });
                }
                else if(ResourceTextMatcher.matchesResourceString(activity,R.string.ask_empty_buton_text_THANK,((TextView)v).getText().toString())){
                    // Thank uses the DialogActions constructor that also takes the fragment.
                    new DialogActions(fragment,activity).sendThankDoctorDialog(askQuestionModel);
                }
                else if(ResourceTextMatcher.matchesResourceString(activity,R.string.ask_empty_buton_text_PAY,((TextView)v).getText().toString())){
                    (askQuestionModel.getQuestionStatusPatientDisplay()).equalsIgnoreCase("DRAFT");

                    // Payment is routed the same way as paging: the main fragment, or else the
                    // dashboard's question list sub-fragment, with any failure on that path caught
                    // and printed.
                    if(fragment instanceof AskQuestionsFragmentMain){
                        ((AskQuestionsFragmentMain)fragment).callPaymentActivity(askQuestionModel);}
                    else if(activity instanceof NewRemoteMonitoringOnDashboard){

                        try{   QuestionListSubFragment fragment1 = (QuestionListSubFragment)((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment();

                            fragment1.callPaymentActivity(askQuestionModel);}catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else if(ResourceTextMatcher.matchesResourceString(activity,R.string.ask_empty_buton_text_CANCEL,((TextView)v).getText().toString())){
                    // Cancel opens the cancel dialog only for DRAFT questions; for any other
                    // question the click does nothing.
                    if((askQuestionModel.getQuestionStatusPatientDisplay()).equalsIgnoreCase("DRAFT")) {
                        new DialogActions(activity).cancelDraftDialog();
                    }
                }else if(ResourceTextMatcher.matchesResourceString(activity,R.string.ask_empty_buton_text_RESPOND,((TextView)v).getText().toString())){
                    // Respond opens the detail view by question id, routed to the owner in the
                    // same way as payment.
                    if(fragment instanceof AskQuestionsFragmentMain){
                        ((AskQuestionsFragmentMain)fragment).callDetailView(askQuestionModel.getId());}
                    else if(activity instanceof NewRemoteMonitoringOnDashboard){

                        try{   QuestionListSubFragment fragment1 = (QuestionListSubFragment)((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment();

                            fragment1.callDetailView(askQuestionModel.getId());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }


    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Called for a tap on a row's base area, with the tapped view and the row position.
     */
    public interface OnItemClickListener {
        void itemClickListener(View v, int position);
    }

}
