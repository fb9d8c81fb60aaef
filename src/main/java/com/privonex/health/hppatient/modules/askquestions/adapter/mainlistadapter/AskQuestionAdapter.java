/*
 * Backs a ListView with a list of AskQuestionModel entries and picks each row's layout from the
 * model's view type. It fills type-1 rows with the avatar, name, title, date, status label and
 * colour, and up to three action buttons chosen by the question's status code. Taps on those
 * buttons go to dialogs, the payment screen, the detail view or the recommend screen. It also
 * drives paging: drawing the last row asks the host screen for the next batch. The host is either
 * AskQuestionsListMain or NewRemoteMonitoringOnDashboard, which works through its question list
 * sub-fragment. A tap on the row body goes to an optional OnItemClickListener.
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
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;

import java.util.ArrayList;

/**
 * The adapter keeps the caller's list reference and reads it on every call. A caller that adds or
 * removes items must call refreshList, or notifyDataSetChanged, so the ListView learns the new
 * count.
 */
public class AskQuestionAdapter extends BaseAdapter {

    public LayoutInflater layoutInflater;
    public ArrayList<AskQuestionModel> askQuestionModelArray;
    public Activity activity;
    public Fragment fragment;
    public ListView listView;


    /**
     * The activity comes from fragment.getActivity(), so the fragment must be attached when this
     * runs; otherwise the resource and inflater lookups fail. The two background colours are read
     * once here rather than on every row bind.
     */
    public AskQuestionAdapter(Fragment fragment,ListView listView, ArrayList<AskQuestionModel> askQuestionModelArray) {
        this.listView = listView;
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.askQuestionModelArray = askQuestionModelArray;
        this.layoutInflater = LayoutInflater.from(activity);
        community_question_bgcolor = this.activity.getResources().getColor(R.color.ask_question_community_question);
        normal_question_bgcolor = this.activity.getResources().getColor(R.color.ask_question_normal_question);
    }

    /**
     * This constructor leaves fragment null; nothing in this class reads it.
     */
    public AskQuestionAdapter(BaseActivity activity, ListView listView, ArrayList<AskQuestionModel> askQuestionModelArray) {
        this.listView = listView;
        this.activity = activity;
        this.askQuestionModelArray = askQuestionModelArray;
        this.layoutInflater = LayoutInflater.from(activity);

        community_question_bgcolor = this.activity.getResources().getColor(R.color.ask_question_community_question);
        normal_question_bgcolor = this.activity.getResources().getColor(R.color.ask_question_normal_question);
    }

    @Override
    public int getCount() {
        return askQuestionModelArray.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return askQuestionModelArray.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // The ListView sizes its recycling pools from this count, so every value returned by
        // getItemViewType must fall within 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model. The ListView hands getView only a convertView that
        // was created for the same type, so a recycled row already has the right layout.
        return askQuestionModelArray.get(position).getViewType();
    }
    /**
     * Row backgrounds for community questions and for other questions, resolved in the
     * constructors.
     */
    private int community_question_bgcolor;
    private int normal_question_bgcolor;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no view to recycle: type 1 gets the question row
        // layout and type 2 the video layout.
        if(convertView==null){

            int type = getItemViewType(position);
            if(type == 1){
                convertView = layoutInflater.inflate(R.layout.adapter_ask_question_list_row, null);
            }else if(type==2){
                convertView = layoutInflater.inflate(R.layout.adapter_video_list_view_three, null);
            }
        }

        print.v("VALUE", "30Jun2015 i "+position+" askQuestionModelArray.size() "+askQuestionModelArray.size());
        // Paging trigger. For example, with 20 items, binding position 19 asks the host to load
        // from index 20. The last row can be bound again after a scroll or a data change, so this
        // call can repeat for the same size.
        if(askQuestionModelArray.size()==position+1){
            if(activity instanceof AskQuestionsListMain){
                ((AskQuestionsListMain)activity).loadNextIndex(askQuestionModelArray.size());
            }else if(activity instanceof NewRemoteMonitoringOnDashboard){

                // On the dashboard host the sub-fragment is reached through a chain of calls and a
                // cast. Any exception in that chain is printed, and no further load is requested
                // on this bind.
                try {
                    ((QuestionListSubFragment)(((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment())).loadNextIndex(askQuestionModelArray.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Only type-1 rows are filled. A new ListItemWraper is built on every bind, so the ten
        // findViewById lookups run each time a row is shown.
        if(getItemViewType(position)==1){
            setValues(new ListItemWraper(convertView), position);
        }
        return convertView;
    }
    /**
     * Callback for a tap on a row's body. It receives the tapped view and the row position.
     */
    public static interface OnItemClickListener{
        void itemClickListener(View view, int position);
    }
    /**
     * Null until setOnItemClickListener is called; until then, taps on the row body do nothing.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Fills one type-1 row in a fixed order: avatar, name, title, date, status label, background,
     * then button texts and visibility. A community override and the status-6 and DRAFT rules then
     * replace values set earlier in that order.
     */
    private void setValues(ListItemWraper object, final int position) {

        // With flavor code "1" the avatar is loaded from the question's logo URL, with loading and
        // error images set. Any other flavor shows a fixed icon without a border.
        if(activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")){

            object.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_provider_neutral);
            object.getImageViewUser().loadImageFromUrl(askQuestionModelArray.get(position).getLogoUrl(), 2);
        }else{
            object.getImageViewUser().loadImageFromRes(R.drawable.monitoring_questions_adapter_icon);
            object.getImageViewUser().removeBorder();
        }
        object.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);

        if(activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
            // A name that is empty after trimming falls back to the doctor's name; for example, "
            // " shows getDrName(). getAssignedToName must not return null, since trim is called on
            // it.
            object.getTextViewDrName().setText(askQuestionModelArray.get(position).getAssignedToName().trim().length() == 0 ? askQuestionModelArray.get(position).getDrName() : askQuestionModelArray.get(position).getAssignedToName());
        }else{
            object.getTextViewDrName().setText(activity.getString(R.string.ask_question_Asked_to)+" "+askQuestionModelArray.get(position).getPatientMonitorTeamName());

        }
        object.getTextViewTitle().setText(askQuestionModelArray.get(position).getTitle());
        object.getTextViewDate().setText("@ "+askQuestionModelArray.get(position).getDateCreatedTimezone());


        // The label text comes from the patient display status. The colour comes from the status
        // name and the overdue flag.
        String status = Utils.getQuestionStatus(activity, askQuestionModelArray.get(position).getQuestionStatusPatientDisplay());
        object.getTextViewDrStatusString().setText(status.toUpperCase());
        object.getTextViewDrStatusString().setTextColor(Utils.getQuestionStatusColor((BaseActivity) activity, askQuestionModelArray.get(position).getQuestionStatusName(), askQuestionModelArray.get(position).isOverDue()));

        // For an unassigned community question, this replaces the name set above with the
        // community placeholder. Community questions also get their own background colour.
        if(askQuestionModelArray.get(position).isCommunityQuestion()){
            if(askQuestionModelArray.get(position).isUnassigned()){
                object.getTextViewDrName().setText(activity.getResources().getString(R.string.question_community_question_doc_name));
            }

            object.getBaseLayout().setBackgroundColor(community_question_bgcolor);
        }else{
            object.getBaseLayout().setBackgroundColor(normal_question_bgcolor);
        }



        // Each status code sets the text and visibility of all three buttons. This matters because
        // recycled rows otherwise keep the previous row's buttons. A code outside 1 to 7 changes
        // none of them. Code 1 shows only Pay; Cancel is given its text but stays hidden.
        if(askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("1")){
            object.getTextViewThree().setText(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL));
            object.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_PAY));
            object.getTextViewOne().setText("");

            object.getTextViewThree().setVisibility(View.GONE);
            object.getTextViewTwo().setVisibility(View.VISIBLE);
            object.getTextViewOne().setVisibility(View.GONE);
        }else if(askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("2")||askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("3")) {

            object.getTextViewThree().setText("");
            object.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER));
            object.getTextViewOne().setText("");

            object.getTextViewThree().setVisibility(View.GONE);
            object.getTextViewOne().setVisibility(View.GONE);
            boolean overDue = askQuestionModelArray.get(position).isOverDue();
            if(overDue){
                object.getTextViewTwo().setVisibility(View.VISIBLE);
            }else{
                object.getTextViewTwo().setVisibility(View.GONE);
            }

        }
        else if(askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("4")) {
            object.getTextViewThree().setText("");
            object.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_THANK));
            object.getTextViewOne().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));

            object.getTextViewThree().setVisibility(View.GONE);
            object.getTextViewTwo().setVisibility(View.VISIBLE);
            object.getTextViewOne().setVisibility(View.VISIBLE);
        }else if(askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("5")) {
            object.getTextViewThree().setText("");
            object.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_THANK));
            object.getTextViewOne().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));

            object.getTextViewThree().setVisibility(View.GONE);
            object.getTextViewOne().setVisibility(View.VISIBLE);
            if(askQuestionModelArray.get(position).isThankDoctor()){
                object.getTextViewTwo().setVisibility(View.GONE);
            }else{
                object.getTextViewTwo().setVisibility(View.VISIBLE);
            }

        }else if(askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("6")) {
            object.getTextViewThree().setText("");
            object.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RESPOND));
            object.getTextViewOne().setText("");

            object.getTextViewThree().setVisibility(View.GONE);
            object.getTextViewTwo().setVisibility(View.VISIBLE);
            object.getTextViewOne().setVisibility(View.GONE);
            object.getTextViewDrStatusString().setText(activity.getResources().getString(R.string.ask_Answered_Your_response_pending));

        }else if(askQuestionModelArray.get(position).getStatus().equalsIgnoreCase("7")) {
            object.getTextViewThree().setText("");
            object.getTextViewTwo().setText("");
            object.getTextViewOne().setText("");

            object.getTextViewThree().setVisibility(View.GONE);
            object.getTextViewTwo().setVisibility(View.GONE);
            object.getTextViewOne().setVisibility(View.GONE);
        }

        // A DRAFT display status overrides whatever the status code set, showing both Cancel and
        // Pay. It runs last so that it wins.
        if(askQuestionModelArray.get(position).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")){
            object.getTextViewThree().setText(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL));
            object.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_PAY));
            object.getTextViewOne().setText("");

            object.getTextViewThree().setVisibility(View.VISIBLE);
            object.getTextViewTwo().setVisibility(View.VISIBLE);
            object.getTextViewOne().setVisibility(View.GONE);

        }
        // Listeners are attached even to hidden buttons. The action is chosen from the button's
        // text at tap time, so the texts set above decide what a tap does. An empty text matches
        // no action.
        setAction(object.getTextViewOne(), askQuestionModelArray.get(position), position);
        setAction(object.getTextViewTwo(), askQuestionModelArray.get(position), position);
        setAction(object.getTextViewThree(), askQuestionModelArray.get(position), position);



        // The row body forwards the tap and the position captured for this bind to the listener,
        // if one is set.
        object.getPaperButtonAskQuestionRowBAse().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.itemClickListener(v, position);
                }
            }
        });

    }


    /**
     * Redraws all visible rows from the current list, which also re-runs the paging check on the
     * last row.
     */
    public void refreshList(){
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Chooses the action by comparing the tapped button's current text with the localised strings.
     * The checks run in this order: Recommend, Send Reminder, Thank, Pay, Cancel, Respond; the
     * first match wins. Two actions whose strings translate to the same text would therefore
     * always run the earlier one.
     */
    private void setAction(TextView v, final AskQuestionModel askQuestionModel, final int position){

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String action = ((TextView)v).getText().toString();


                if(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND).equals(action)) {
                    // The whole model is passed as the "MODEL" extra to the recommend screen.
                    Intent intent = new Intent(activity, RecommendDoctor.class);
                    intent.putExtra("MODEL", askQuestionModel);
                    activity.startActivity(intent);
                }else if(activity.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER).equals(((TextView)v).getText().toString())) {
                    // When the reminder succeeds, the question is marked as not overdue and the
                    // rows are redrawn. For codes 2 and 3 that hides the Send Reminder button. A
                    // failure leaves the row unchanged.
                    new DialogActions(activity).sendReminderDialog(askQuestionModel, new DialogActions.DialogActionsListener() {
                        @Override
                        public void onActionSuccess() {
                            askQuestionModel.setIsOverDue(false);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onActionFail() {

                        }
                    });
                }else if(activity.getResources().getString(R.string.ask_empty_buton_text_THANK).equals(((TextView)v).getText().toString())) {
                    new DialogActions(activity).sendThankDoctorDialog(askQuestionModel);
                }else if(activity.getResources().getString(R.string.ask_empty_buton_text_PAY).equals(((TextView)v).getText().toString())) {
                    askQuestionModel.getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT");
                    // The payment screen opens through whichever host screen holds this adapter.
                    // Any other host gets no action.
                    if(activity instanceof AskQuestionsListMain)
                    {
                        ((AskQuestionsListMain)activity).callPaymentActivity(askQuestionModel);
                    }else if(activity instanceof NewRemoteMonitoringOnDashboard){


                        try {
                            ((QuestionListSubFragment)(((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment())).callPaymentActivity(askQuestionModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else if(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL).equals(((TextView) v).getText().toString())) {
                    // Cancel acts only on drafts. It opens the cancel-draft dialog, which gets no
                    // model.
                    if(askQuestionModel.getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")){
                        new DialogActions(activity).cancelDraftDialog();
                    }
                }else if(activity.getResources().getString(R.string.ask_empty_buton_text_RESPOND).equals(((TextView) v).getText().toString())) {
                    // Respond opens the question's detail view by id through the host screen.
                    if (activity instanceof AskQuestionsListMain) {
                        ((AskQuestionsListMain)activity).callDetailView(askQuestionModel.getId());
                    }else if(activity instanceof NewRemoteMonitoringOnDashboard){
                        try {
                            ((QuestionListSubFragment)(((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment())).callDetailView(askQuestionModel.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * Per-bind holder for the ten child views of a type-1 row. As a non-static inner class, it
     * keeps a reference to the adapter.
     */
    public class ListItemWraper{
        public CachedImageView imageViewUser;
        public MediumTextViewSecondary textViewDrName;
        public MediumTextViewSecondary textViewTitle;
        public DialogOkCancelTextView textViewThree;
        public DialogOkCancelTextView textViewTwo;
        public DialogOkCancelTextView textViewOne;
        public SmallTextView textViewDrStatusString;
        public SmallTextView textViewDate;
        public RelativeLayout paperButtonAskQuestionRowBAse;
        public RelativeLayout baseLayout;

        public RelativeLayout getBaseLayout() {
            return baseLayout;
        }

        public void setBaseLayout(RelativeLayout baseLayout) {
            this.baseLayout = baseLayout;
        }

        public SmallTextView getTextViewDate() {
            return textViewDate;
        }

        public void setTextViewDate(SmallTextView textViewDate) {
            this.textViewDate = textViewDate;
        }

        public RelativeLayout getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

        /**
         * Each child is found by id. The name view comes from textViewTitle2 and the avatar from
         * imageView. A missing id leaves its field null, and setValues would then fail when it
         * uses that field.
         */
        public ListItemWraper(View view) {
            setTextViewDrName ((MediumTextViewSecondary) view.findViewById (R.id.textViewTitle2));
            setImageViewUser ((CachedImageView) view.findViewById (R.id.imageView));
            setTextViewTitle ((MediumTextViewSecondary) view.findViewById (R.id.textViewTitle));
            setTextViewThree ((DialogOkCancelTextView) view.findViewById (R.id.textViewThree));
            setTextViewTwo ((DialogOkCancelTextView) view.findViewById (R.id.textViewTwo));
            setTextViewOne ((DialogOkCancelTextView) view.findViewById (R.id.textViewOne));
            setTextViewDrStatusString ((SmallTextView) view.findViewById (R.id.textViewDrStatusString));
            setPaperButtonAskQuestionRowBAse ((RelativeLayout) view.findViewById (R.id.paperButtonAskQuestionRowBAse));
            setBaseLayout ((RelativeLayout) view.findViewById (R.id.baseLayout));
            setTextViewDate ((SmallTextView) view.findViewById (R.id.textViewDate));



        }

        public CachedImageView getImageViewUser() {
            return imageViewUser;
        }

        public void setImageViewUser(CachedImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }

        public MediumTextViewSecondary getTextViewDrName() {
            return textViewDrName;
        }

        public void setTextViewDrName(MediumTextViewSecondary textViewDrName) {
            this.textViewDrName = textViewDrName;
        }

        public MediumTextViewSecondary getTextViewTitle() {
            return textViewTitle;
        }

        public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
            this.textViewTitle = textViewTitle;
        }

        public DialogOkCancelTextView getTextViewThree() {
            return textViewThree;
        }

        public void setTextViewThree(DialogOkCancelTextView textViewThree) {
            this.textViewThree = textViewThree;
        }

        public DialogOkCancelTextView getTextViewTwo() {
            return textViewTwo;
        }

        public void setTextViewTwo(DialogOkCancelTextView textViewTwo) {
            this.textViewTwo = textViewTwo;
        }

        public DialogOkCancelTextView getTextViewOne() {
            return textViewOne;
        }

        public void setTextViewOne(DialogOkCancelTextView textViewOne) {
            this.textViewOne = textViewOne;
        }

        public SmallTextView getTextViewDrStatusString() {
            return textViewDrStatusString;
        }

        public void setTextViewDrStatusString(SmallTextView textViewDrStatusString) {
            this.textViewDrStatusString = textViewDrStatusString;
        }
    }
}
