/*
 * Shows one question's conversation thread and lets the patient send follow-ups to it. onCreate
 * reads the question id from the intent, binds the views, wires the listeners and requests the
 * question details. parseQuestionResponse turns the reply into chat rows in askQuestionChatModels,
 * a list shared with the chat adapter: type "1" for each question content, type "2" for each
 * answer after it, and one type "3" action row at the end. A successful follow-up lowers the
 * remaining count, swaps the trailing action row for the new content row, then appends a fresh
 * action row. Back navigation asks for confirmation while an image upload is running.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.AskQuestionChatAdapter;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values parsed from the details response (doctor name, logo, status, organization, approval,
 * overdue flag) are kept in fields so that rows built later, such as follow-up rows and each
 * action row, reuse them without another request.
 */
public class AskQuestionDetailView extends BaseActivity {

    /**
     * Stays "" when the intent carries no QUESTIONID extra, and is then sent as an empty id in
     * both the details request and the follow-up post.
     */
    public String questionId = "";
    private View progressViewLayout;

    public RelativeLayout someoneElseInner,communityQuestionHints;
    private TextViewBase responseTimeValue;
    public SmallTextView textViewRemainingFollowups,textViewSomeoneElse;
    public EditText chatText;
    public ImageView imageViewSendOrMic;
    public MediumTextViewSecondary textViewStatusPatientDisplay;
    public ConstraintLayout charTextBaseSecond;
    private LinearLayout responseTimelay;
    private  View hintChatText;
    /**
     * Pixel values converted from dp once in init; afterTextChanged reads them on every edit to
     * set the input padding.
     */
    private  int CHAT_TEXT_PADDING_TOP, CHAT_TEXT_PADDING_BOTTOM, CHAT_TEXT_PADDING_START, CHAT_TEXT_PADDING_END;

    public ImageView imageViewAttach;
    public ListView listViewChat;
    public AskQuestionChatAdapter askQuestionChatAdapter;
    /**
     * Shared by reference with askQuestionChatAdapter, so rows appended here appear only after
     * refreshChatList is called. After a full load or a follow-up, the last element is the type
     * "3" action row.
     */
    public ArrayList<AskQuestionChatModel> askQuestionChatModels;
    public CentralFileUploadView fileUploadView;
    public Activity activity;

    public String drName = "";
    public String drLogoUrl = "";
    /**
     * Copied into every question row and into each action row, so it must be parsed before those
     * rows are built.
     */
    public int approvedStatus = 0;
    public String questionStatus = "";
    public String organizationId = "";
    /**
     * Set by the details response and again by each follow-up response; it drives the status text
     * colour and is passed into each new action row.
     */
    public boolean isOverDue;

    public int UPLOAD_IMAGE_COUNT_TRY = 0;
    public int UPLOAD_IMAGE_COUNT_COMPLETED = 0;

    /**
     * Holds a number, not a string. It stays 0 until the details response supplies a parseable
     * value, and 0 hides the input bar through setUiComponentsBasedOnStatus.
     */
    public int remainingFollowupsStr = 0;
    /**
     * Points at the action row most recently appended, so setChatToListOnSuccess can find it by
     * identity at the end of the list and remove it before adding a new content row.
     */
    private AskQuestionChatModel actionRowModel;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_ask_question_detail_view;
    }

    /**
     * Must run before setAction and callGetQuestionDetails, because both use the views and the
     * adapter assigned here; onCreate keeps that order.
     */
    public void init() {
        // The extra is read only when the bundle exists and the key maps to a non-null string;
        // otherwise questionId keeps its default.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("QUESTIONID") != null) {
            questionId = getIntent().getExtras().getString("QUESTIONID");
        }
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        charTextBaseSecond=findViewById(R.id.charTextBaseSecond);
        hintChatText = findViewById(R.id.hintChatText);
        communityQuestionHints=findViewById(R.id.communityQuestionHints);
        someoneElseInner = findViewById(R.id.someoneElseInner);
        textViewStatusPatientDisplay =  findViewById(R.id.textViewStatusPatientDisplay);
        textViewRemainingFollowups =  findViewById(R.id.textViewRemainingFollowups);
        chatText =  findViewById(R.id.chatText);
        imageViewSendOrMic =  findViewById(R.id.imageViewSendOrMic);
        imageViewAttach =  findViewById(R.id.imageViewAttach);
        listViewChat =  findViewById(R.id.listViewChat);
        responseTimeValue =  findViewById(R.id.responseTimeValue);
        responseTimelay=findViewById(R.id.responseTimelay);
        textViewSomeoneElse = findViewById(R.id.textViewSomeoneElse);
        // A new empty list is handed to the adapter, and the activity keeps the same object, so
        // later add and remove calls change what the adapter shows.
        askQuestionChatModels = new ArrayList<>();
        askQuestionChatAdapter = new AskQuestionChatAdapter(this, listViewChat,
                askQuestionChatModels);
        listViewChat.setAdapter(askQuestionChatAdapter);
        CHAT_TEXT_PADDING_TOP = Utils.dpToPx(10,getResources());
        CHAT_TEXT_PADDING_BOTTOM = Utils.dpToPx(12,getResources());
        CHAT_TEXT_PADDING_START = Utils.dpToPx(10,getResources());
        CHAT_TEXT_PADDING_END = Utils.dpToPx(50,getResources());
        // The input bar starts hidden and is shown only once setUiComponentsBasedOnStatus runs
        // with the parsed status, so nothing can be typed before the thread loads.
        charTextBaseSecond.setVisibility(View.GONE);

    }

    /**
     * The progress bar taken from the action bar is kept in progressViewLayout, which both network
     * calls receive. That is why onCreate calls this before callGetQuestionDetails.
     */
    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0,0);

        customActionBar.setActionBarTitle(R.string.ask_question_detail_title);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            // The back arrow in the bar goes through the same upload check as the hardware back
            // key.
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }
        });
    }



    /**
     * Wires the send button, the input watcher, the attach button, the community hint and the
     * upload view's image-count callback; all of these rely on the views bound in init.
     */
    private void setAction() {
        fileUploadView.hideExceptImageList();
        imageViewSendOrMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden on every tap, even when the text is too short to send.
                Utils.hideSoftKeyboard(AskQuestionDetailView.this);
                // A length above 1 means at least two characters. For example, "ok" is sent, while
                // "k" only shows the minimum-length toast.
                if(chatText.getText().toString().length() >1 ) {
                    // Even with valid text, the follow-up is posted only when the upload view
                    // reports it can submit. Otherwise a popup anchored to the send button
                    // explains that the image upload has not finished.
                    if(CentralFileUploadView.getcanSubmit()) {
                        addFollowupQuestion();
                    }else {
                        showSingleTextPopup(getResources().getString(R.string.ask_image_upload_not_complleted), PopupWindowManager.POP_UP_POSITION.TOP_LEFT,v);
                    }
                }else {
                        Utils.showToast(AskQuestionDetailView.this, getString(R.string.err_must_be_2_characters));
                }
            }
        });

        chatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               int len = chatText.getText().toString().length();


                // Sets the send icon on every change, whatever the text length.
                imageViewSendOrMic.setImageResource(R.drawable.send_questions_answer_blue);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The padding is recomputed after each edit. A single line gets zero top and
                // bottom padding, while two or more lines get the precomputed top and bottom
                // values. Start and end padding are always reapplied.
                int CHAT_TEXT_PADDING_TOP_TEMP = 0;
                int CHAT_TEXT_PADDING_BOTTOM_TEMP = 0;
                if(chatText.getLineCount()>1){
                    CHAT_TEXT_PADDING_TOP_TEMP = CHAT_TEXT_PADDING_TOP;
                    CHAT_TEXT_PADDING_BOTTOM_TEMP = CHAT_TEXT_PADDING_BOTTOM;
                }
                // The hint overlay shows only when the input is empty, so clearing the text after
                // a send brings it back.
                hintChatText.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                chatText.setPadding(CHAT_TEXT_PADDING_START,CHAT_TEXT_PADDING_TOP_TEMP, CHAT_TEXT_PADDING_END,CHAT_TEXT_PADDING_BOTTOM_TEMP);
            }
        });

        imageViewAttach.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // The limit is five attachments. With four attached,
                                                   // the picker opens; with five, a toast is shown and
                                                   // the icon turns grey.
                                                   if(fileUploadView.getAttachImages().size() <5){
                                                       imageViewAttach.setImageResource(R.drawable.attach_a_file);
                                                       fileUploadView.showImageChooseDialog(AskQuestionDetailView.this);

                                                   }else{
                                                       Utils.showToast(AskQuestionDetailView.this,
                                                               getString(R.string.info_upload_limit_reached));
                                                       imageViewAttach.setImageResource(R.drawable.add_attachment_pin_icon_grey);

                                                   }
                                               }
                                           });

        communityQuestionHints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogActions(AskQuestionDetailView.this).showCommunityQuestionHint();
            }
        });
        // The upload view reports its current image list. Fewer than five items shows the active
        // attach icon, and five or more shows the disabled one, matching the limit in the attach
        // click handler.
        fileUploadView.setOnImageModelListner((imageCount,questionContent ) ->{
            if(imageCount.size()<5){
                imageViewAttach.setImageResource(R.drawable.journal_attach_file);
            }else{
                imageViewAttach.setImageResource(R.drawable.journal_attach_file_disabled);
            }
        });

    }

    @Override
    public String getActivityId() {
        return "AskQuestionDetailView";
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * While an upload is running, a dialog asks first: the positive choice finishes the activity,
     * and the negative choice leaves it open. With no upload running, the activity finishes at
     * once.
     */
    private void processOnBackground(){
        if(fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AskQuestionDetailView.this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AskQuestionDetailView.this.finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        }else {
            finish();
        }
    }

    /**
     * Builds a GET URL from the question id, the auth token and the timezone offset in minutes.
     * Only the live response is parsed, so the cache and error callbacks leave the screen as it
     * was.
     */
    private void callGetQuestionDetails() {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AskQuestionDetailView.this,
                ApiConstant.ASK_QUESTION_GET_QUESTION_DETAILS
                        + "questionId="+questionId+"&token="+ AppPreference.getAuthToken(AskQuestionDetailView.this)+"&timezoneOffset="+ Utils.getTimeZoneMin(),false,progressViewLayout
        );
        // the auth token is masked in the log
        print.v("VALUE","29Jul2015 "+" URL " +ApiConstant.ASK_QUESTION_GET_QUESTION_DETAILS
                + "questionId="+questionId+"&token=***");
        fetchCachedResponse.getCachedResponse(false,1,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }
            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "24Jul2015  responseFromLive " + response);
                parseQuestionResponse(response);

            }

            @Override
            public void responseFromLiveError(String errResponse) {

            }
        });
    }

    /**
     * The order of steps matters: the organization, assignee, team and approval values must be
     * read before the content loop, because each row copies them. Any JSONException stops the rest
     * of the parse, so the rows already added stay in the list but are not refreshed, and no
     * action row is added.
     */
    private void parseQuestionResponse(final String responseFromLive) {
        try {
            JSONObject jsonObject = new JSONObject(responseFromLive);
                    // The response-time row appears only when questionConfig has responseTime. For
                    // example, "3" is shown as "3 " followed by the working-days text.
                    if(jsonObject.has("questionConfig")){
                        JSONObject questionConfigJson=jsonObject.getJSONObject("questionConfig");
                        if(questionConfigJson.has("responseTime")){
                            responseTimelay.setVisibility(View.VISIBLE);
                            responseTimeValue.setText(questionConfigJson.optString("responseTime")+" "+getResources().getString(R.string.text_working_days));
                        }

                    }

           // Without a question object only the config part is applied: no rows and no action row
           // are added, and the input bar stays hidden.
           if(! jsonObject.has("question")){
                return;
            }
            JSONObject questionJSONObject = jsonObject.getJSONObject("question");
            final AskQuestionModel askQuestionModel = new AskQuestionModel();

            if (questionJSONObject.has("id"))
                askQuestionModel.setId(questionJSONObject.optString("id"));
            // The flag is written to both the model and the field; the field is later used for the
            // status colour and the action row.
            if (Utils.checkHasOrNull(questionJSONObject,"isOverDue")){
                askQuestionModel.setIsOverDue(questionJSONObject.optBoolean("isOverDue"));
                isOverDue = questionJSONObject.optBoolean("isOverDue");
            }
            if (questionJSONObject.has("title"))
                askQuestionModel.setTitle(questionJSONObject.optString("title"));

            if (questionJSONObject.has("questionStatus")) {
                askQuestionModel.setStatus(questionJSONObject.optString("questionStatus"));
                questionStatus = questionJSONObject.optString("questionStatus");
            }
            if (questionJSONObject.has("questionStatusName")){
                askQuestionModel.setQuestionStatusName(questionJSONObject.optString("questionStatusName"));
            }
            if (questionJSONObject.has("questionStatusPatientDisplay")){
                askQuestionModel.setQuestionStatusPatientDisplay(questionJSONObject.optString("questionStatusPatientDisplay"));
                // The display value is passed through Utils.getQuestionStatus before it is shown;
                // its colour is set at the end of the parse.
                textViewStatusPatientDisplay.setText(Utils.getQuestionStatus(this,askQuestionModel.getQuestionStatusPatientDisplay()));
            }
            if (questionJSONObject.has("questionType")) {
                askQuestionModel.setQuestionType(questionJSONObject.optInt("questionType"));
                // The community hint row is shown or hidden only when questionType is present;
                // otherwise it keeps its layout visibility.
                if(askQuestionModel.isCommunityQuestion() )
                    communityQuestionHints.setVisibility(View.VISIBLE);
                else
                    communityQuestionHints.setVisibility(View.GONE);

            }
            if (questionJSONObject.has("approvedStatus"))
                askQuestionModel.setApprovedStatus(questionJSONObject.optInt("approvedStatus"));
            // The organization id and name go into fields as well as the model, so the action row
            // and attachment models built later can use them.
            if (questionJSONObject.has("organization")) {
                JSONObject organizationJSONObject = questionJSONObject.getJSONObject("organization");
                askQuestionModel.setOrganizationId(organizationJSONObject.optString("id"));
                organizationId = organizationJSONObject.optString("id");
                askQuestionModel.setDrName(organizationJSONObject.optString("name"));
                drName = organizationJSONObject.optString("name");
                drLogoUrl = organizationJSONObject.optString("logo");
            }

            // The block runs only when otherUserData is a JSON object. In that case the has check
            // inside is also true, so the row is shown with gender and age. When the key is
            // missing, neither branch runs and the row keeps its layout visibility.
            if(questionJSONObject.optJSONObject("otherUserData") != null){
                if (questionJSONObject.has("otherUserData")) {
                    JSONObject otherUserDataJson = questionJSONObject.getJSONObject("otherUserData");
                    askQuestionModel.setOtherPersonGender(otherUserDataJson.optString("gender"));
                    askQuestionModel.setOtherPersonAge(otherUserDataJson.optString("age"));
                    someoneElseInner.setVisibility(View.VISIBLE);
                    textViewSomeoneElse.setText(getString(R.string.question_Asked_for_Someone, askQuestionModel.getOtherPersonGender(), askQuestionModel.getOtherPersonAge()));
                }else{
                    someoneElseInner.setVisibility(View.GONE);
                }
            }

            // Both names stay "" unless the matching object is present and non-null; they are
            // copied into every question row and every answer row.
            String assignedToName = "";
            String patientMonitorTeamName = "";
            if (questionJSONObject.has("assignedTo")) {
                JSONObject assignedToObject = questionJSONObject.optJSONObject("assignedTo");
                if(assignedToObject!=null)
                    assignedToName=assignedToObject.optString("name");

            }
            if (questionJSONObject.has("patientMonitorTeam")) {
                JSONObject patientMonitorTeamObject = questionJSONObject.optJSONObject("patientMonitorTeam");
                if(patientMonitorTeamObject!=null)
                patientMonitorTeamName = patientMonitorTeamObject.optString("name");
            }

            if (questionJSONObject.has("approvedStatus")) {
                approvedStatus = questionJSONObject.optInt("approvedStatus");
            }
            // The value is read as a string and parsed. If parsing fails, the previous count is
            // kept (0 on the first load). For example, "2" makes the label read: prefix, " 2 ",
            // suffix.
            if (questionJSONObject.has("remainingFollowups")) {
                try{
                    remainingFollowupsStr =     Integer.parseInt(questionJSONObject.optString("remainingFollowups"));
                }catch (Exception e){

                }

                    textViewRemainingFollowups.setText(getResources().getString(R.string.ask_question_detail_followup_rem_cound_1) + " " + remainingFollowupsStr + " " +
                            getResources().getString(R.string.ask_question_detail_followup_rem_cound_2));
            }
            // Runs even when remainingFollowups is absent; in that case the count is still 0 and
            // the input bar stays hidden.
            setUiComponentsBasedOnStatus(questionStatus, remainingFollowupsStr);
            boolean thankDoctor = false;
            if (questionJSONObject.has("thankDoctor")) {
                print.v("VALUE","14Aug2015  thankDoctor");
                thankDoctor = questionJSONObject.optBoolean("thankDoctor");
            }

            // The array is read as a string and parsed again. Each content entry adds a type "1"
            // row followed by its type "2" answers, so the list reads question 1, its answers,
            // question 2, and so on.
            if (questionJSONObject.has("questionContents")) {
                JSONArray jsonArrayQuestionContent = new JSONArray(questionJSONObject.optString("questionContents"));
                for (int j = 0; j < jsonArrayQuestionContent.length(); j++) {

                    JSONObject jObjQuestionContent = jsonArrayQuestionContent.getJSONObject(j);
                    AskQuestionChatModel askQuestionChatModel = new AskQuestionChatModel();
                    askQuestionChatModel.setType("1");
                    askQuestionChatModel.setAssignedToName(assignedToName);
                    askQuestionChatModel.setDrName(drName);
                    askQuestionChatModel.setProfImage(drLogoUrl);
                    askQuestionChatModel.setApprovedStatus(approvedStatus);
                    if (jObjQuestionContent.has("content"))
                        askQuestionChatModel.setChatText(jObjQuestionContent.optString("content"));
                    if (jObjQuestionContent.has("dateCreated"))
                        askQuestionChatModel.setDateCreated(jObjQuestionContent.optString("dateCreated"));
                    // Set without a presence check; optString yields "" when the key is missing.
                    askQuestionChatModel.setDateCreatedTimezone(jObjQuestionContent.optString("dateCreatedTimezone"));
                    if (Utils.checkHasOrNull(jObjQuestionContent,"dateCreatedTimezoneLocale"))
                        askQuestionChatModel.setDateCreatedTimezoneLocale(jObjQuestionContent.optString("dateCreatedTimezoneLocale"));
                    // This content id is stored on every attachment under the content, including
                    // attachments that belong to its answers.
                    String contentId = jObjQuestionContent.optString("id");
                    // Once hasAttachments is true, attachments is read with getJSONArray. If that
                    // key is missing, it throws and ends the whole parse.
                    if (jObjQuestionContent.has("hasAttachments") && jObjQuestionContent.optBoolean("hasAttachments")) {
                        JSONArray attachmentJsonArray = jObjQuestionContent.getJSONArray("attachments");
                        ArrayList<AttachImageModel> attachImages = new ArrayList<>();
                        for (int attachCount = 0; attachCount < attachmentJsonArray.length(); attachCount++) {

                            JSONObject jObjAttchment = attachmentJsonArray.getJSONObject(attachCount);
                            AttachImageModel attachImageModel = new AttachImageModel();
                            attachImageModel.setAttachmentId(jObjAttchment.optString("id"));
                            attachImageModel.setImageFilePath(jObjAttchment.optString("attachmentName"));
                            attachImageModel.setTYPE("ON_BUBBLE");
                            attachImageModel.setQuestionContentId(contentId);
                            // Question attachments build their link from questionLink, the content
                            // id and the "QUES_CONSULTATION" kind. Answer attachments instead use
                            // answerLink, the answer id and "QUES_ANSWER".
                            attachImageModel.setUrl(Utils.attachmentLink(this,jObjAttchment.optString("questionLink"),contentId,jObjAttchment.optString("id"),"QUES_CONSULTATION"));
                            attachImageModel.setOrganizationId(askQuestionModel.getOrganizationId());

                            attachImages.add(attachImageModel);
                        }

                        askQuestionChatModel.setattacedImageOrDocUrl(attachImages);
                    }
                    // The question row is added before its answers so that the answers follow it
                    // in the list.
                    askQuestionChatModels.add(askQuestionChatModel);
                    //Check for Answer

                    if (jObjQuestionContent.has("answer") && !jObjQuestionContent.isNull("answer")) {
                        JSONArray jArrayAnswer = jObjQuestionContent.getJSONArray("answer");

                        for (int k = 0; k < jArrayAnswer.length(); k++) {
                            JSONObject jsonObjectAnswer = jArrayAnswer.getJSONObject(k);
                            AskQuestionChatModel askQuestionChatModelAnswer = new AskQuestionChatModel();
                            askQuestionChatModelAnswer.setType("2");

                            // The creator supplies the name and profile image shown on the answer
                            // bubble; without it these fields stay unset on the answer row.
                            if (Utils.checkHasOrNull(jsonObjectAnswer,"creator")) {
                                JSONObject jsonObjectCreator = jsonObjectAnswer.optJSONObject("creator");

                                if (Utils.checkHasOrNull(jsonObjectCreator,"name")) {
                                    askQuestionChatModelAnswer.setDrName(jsonObjectCreator.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectCreator,"profileImg"))
                                    askQuestionChatModelAnswer.setProfImage(jsonObjectCreator.optString("profileImg"));
                            }
                            askQuestionChatModelAnswer.setPatientMonitorTeam(patientMonitorTeamName);
                            if (jsonObjectAnswer.has("content")) {

                                askQuestionChatModelAnswer.setChatText(jsonObjectAnswer.optString("content"));
                            }
                            if (jsonObjectAnswer.has("dateCreated")) {

                                askQuestionChatModelAnswer.setDateCreated(jsonObjectAnswer.optString("dateCreated"));
                            }
                            askQuestionChatModelAnswer.setDateCreatedTimezone(jsonObjectAnswer.optString("dateCreatedTimezone"));

                            if (Utils.checkHasOrNull(jsonObjectAnswer,"dateCreatedTimezoneLocale"))
                                askQuestionChatModelAnswer.setDateCreatedTimezoneLocale(jsonObjectAnswer.optString("dateCreatedTimezoneLocale"));
                            // Every answer must carry an attachments array; getJSONArray throws
                            // when it is missing and ends the parse. Each answer row therefore
                            // gets a list, which may be empty.
                            JSONArray attachmentsAnswerJsonArray = jsonObjectAnswer.getJSONArray("attachments");
                            ArrayList<AttachImageModel> attachImages = new ArrayList<>();
                            for (int attachCount = 0; attachCount < attachmentsAnswerJsonArray.length(); attachCount++) {

                                JSONObject jObjAttchment = attachmentsAnswerJsonArray.getJSONObject(attachCount);
                                AttachImageModel attachImageModel = new AttachImageModel();
                                attachImageModel.setAttachmentId(jObjAttchment.optString("id"));
                                attachImageModel.setImageFilePath(jObjAttchment.optString("attachmentName"));
                                attachImageModel.setTYPE("ON_BUBBLE");
                                // The stored content id is the parent question content's id, while
                                // the link uses the answer's own id.
                                attachImageModel.setQuestionContentId(contentId);
                                attachImageModel.setUrl(Utils.attachmentLink(this,jObjAttchment.optString("answerLink"),jsonObjectAnswer.optString("id"),jObjAttchment.optString("id"),"QUES_ANSWER"));
                                attachImageModel.setOrganizationId(askQuestionModel.getOrganizationId());
                                attachImages.add(attachImageModel);
                            }

                            askQuestionChatModelAnswer.setattacedImageOrDocUrl(attachImages);
                            askQuestionChatModels.add(askQuestionChatModelAnswer);
                        }

                    }
                }

            }

            // The colour comes from the status name and the overdue flag. The call after it
            // appends the action row and makes the only adapter refresh for the whole load.
            textViewStatusPatientDisplay.setTextColor(Utils.getQuestionStatusColor(this,askQuestionModel.getQuestionStatusName(),isOverDue));
            setValuesActionButton(thankDoctor,isOverDue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the remaining-followups label and the input bar, then hides both when the count is 0
     * or the status equals "7" (case-insensitive). For example, a count of 1 with status "3" keeps
     * them shown, while a count of 0 hides them.
     */
    private void setUiComponentsBasedOnStatus(String status, int remainingFollowups) {
            textViewRemainingFollowups.setVisibility(View.VISIBLE);
            charTextBaseSecond.setVisibility(View.VISIBLE);
        if(remainingFollowups==0 || status.equalsIgnoreCase("7")){
            textViewRemainingFollowups.setVisibility(View.GONE);
            charTextBaseSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a type "3" row from the current field values, appends it, remembers it in
     * actionRowModel and refreshes the adapter. Each call appends a new row; only
     * setChatToListOnSuccess removes an earlier one.
     */
    private void setValuesActionButton(boolean thankDoctor, boolean isOverDue) {
        AskQuestionChatModel askQuestionChatModel = new AskQuestionChatModel();
        askQuestionChatModel.setType("3");
        askQuestionChatModel.setIsOverDue(isOverDue);
        askQuestionChatModel.setQuestionStatus(questionStatus);
        askQuestionChatModel.setDrName(drName);
        askQuestionChatModel.setApprovedStatus(approvedStatus);
        askQuestionChatModel.setId(questionId);
        askQuestionChatModel.setOrganizationId(organizationId);
        askQuestionChatModel.setThankDoctor(thankDoctor);
        askQuestionChatModels.add(askQuestionChatModel);
        actionRowModel = askQuestionChatModel;
        askQuestionChatAdapter.refreshChatList();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the image chooser are passed to the upload view, which handles the returned
        // files.
        fileUploadView.onActivityResultToView(requestCode,resultCode,data);
    }

    /**
     * Runs init, the action bar setup, the listeners and then the details request; the request
     * needs the views and the progress bar prepared by the earlier calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print.v("VALUE","Error 24Jun2015 onCreate");
        activity = this;
        init();
        setUpActionBar();
        setAction();
        callGetQuestionDetails();
    }


    private void addFollowupQuestion() {

        String attcahments = "";

        // Each attachment id is added with a trailing comma, so two ids give "12,34," before the
        // trim below.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            attcahments = attcahments+ (attachImageModel.getAttachmentId()+",");
        }

        // This drops the trailing comma left by the loop. For example, ids "12" and "34" give
        // "12,34," (6 chars), which becomes "12,34". An empty string is not changed, so no
        // attachments sends "".
        if (attcahments.length() > 0) {
            attcahments = attcahments.substring(0, attcahments.length() - 1);
        }



        // Only the endpoint is given here; the form fields are passed to postResponse.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AskQuestionDetailView.this,
                ApiConstant.ASK_QUESTION_ADD_FOLLOWUP_QUESTION
                ,false,progressViewLayout);


        // These two arrays are matched by index, so each name at i pairs with the value at i, and
        // both hold six entries.
        String[] paramName = {"questionId","content","attachments","ts","token","tz"};
        String[] paramValue = new String[6];
        paramValue[0] = questionId;
        paramValue[1] = chatText.getText().toString();
        paramValue[2] = attcahments;
        // The post sends the current time in milliseconds and a timezone name, while the details
        // GET sends a timezone offset in minutes.
        paramValue[3]  = Utils.getCurrentDateInMilis();
        paramValue[4] = AppPreference.getAuthToken(AskQuestionDetailView.this);
        paramValue[5] = Utils.getTimeZoneName();

        for(int i=0;i<paramName.length;i++){
            // the auth token is masked in the log
            String loggedValue = "token".equals(paramName[i]) ? "***" : paramValue[i];
            print.v("VALUE", "23Jan2015 Name "+paramName[i]+" VAlue "+loggedValue);
        }

        // Both cache and live replies are logged, but only the live reply is parsed; on an error
        // callback the typed text and attachments stay in place.
        fetchCachedResponse.postResponse(paramName, paramValue, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "10Jul2015 successResponse "+response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "10Jul2015 successResponse "+response);
                 parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String errResponse) {

            }

            // A reply whose status is true lowers the count when it is above zero, updates the
            // label and visibility, then adds the new row. A false or missing status changes
            // nothing on screen.
            private void parseApiResponse(final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        if(remainingFollowupsStr>0) {
                            // The count drops before the label is built. For example, 3 remaining
                            // shows 2, and going from 1 to 0 hides the input bar on the next line.
                            textViewRemainingFollowups.setText(getResources().getString(R.string.ask_question_detail_followup_rem_cound_1) + " " + (--remainingFollowupsStr) + " " +
                                    getResources().getString(R.string.ask_question_detail_followup_rem_cound_2));
                            setUiComponentsBasedOnStatus(questionStatus, remainingFollowupsStr);
                        }
                       setChatToListOnSuccess(response);
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the trailing action row only when the last element is that same object. It then
     * appends the new content row and a fresh action row, so the action row stays last.
     */
    private void setChatToListOnSuccess(final String response) {
        if (!askQuestionChatModels.isEmpty()
                && askQuestionChatModels.get(askQuestionChatModels.size() - 1) == actionRowModel) {
            askQuestionChatModels.remove(askQuestionChatModels.size() - 1);
        }

        // The row is created before parsing, so it is still added, possibly empty, when a
        // JSONException stops the parse partway.
        AskQuestionChatModel askQuestionChatModel = new AskQuestionChatModel();
        askQuestionChatModel.setType("1");

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                if (jsonObject.has("questionContent")) {
                    JSONObject questionContentJObject = jsonObject.optJSONObject("questionContent");
                    String contentId = questionContentJObject.optString("id");
                    String orgId = "";
                    if (questionContentJObject.has("content")) {
                        askQuestionChatModel.setChatText(questionContentJObject.optString("content"));
                    }
                    if (questionContentJObject.has("dateCreated")) {

                        askQuestionChatModel.setDateCreated(questionContentJObject.optString("dateCreated"));

                        // The doctor name and approval status are set on the new row only when
                        // dateCreated is present.
                        askQuestionChatModel.setDrName(drName);
                        askQuestionChatModel.setApprovedStatus(approvedStatus);

                    }
                    askQuestionChatModel.setDateCreatedTimezone(questionContentJObject.optString("dateCreatedTimezone"));
                    if (Utils.checkHasOrNull(questionContentJObject,"dateCreatedTimezoneLocale"))
                        askQuestionChatModel.setDateCreatedTimezoneLocale(questionContentJObject.optString("dateCreatedTimezoneLocale"));

                    if (questionContentJObject.has("question")) {
                        JSONObject jsonObjectQuestion = questionContentJObject.optJSONObject("question");
                        if (jsonObjectQuestion.has("organization")) {
                            JSONObject jsonObjectOrganization = jsonObjectQuestion.optJSONObject("organization");
                            if (jsonObjectOrganization.has("id")) {
                                orgId = jsonObjectOrganization.optString("id");
                            }
                        }
                        if (jsonObjectQuestion.has("questionStatusPatientDisplay")) {
                            textViewStatusPatientDisplay.setText(Utils.getQuestionStatus(this, jsonObjectQuestion.optString("questionStatusPatientDisplay")));
                        }
                        if (Utils.checkHasOrNull(jsonObjectQuestion, "isOverDue")) {
                            isOverDue = jsonObjectQuestion.optBoolean("isOverDue");
                            // The colour uses getString for questionStatusName. If that key is
                            // missing, it throws, and the catch below skips the attachment step
                            // for this row.
                            textViewStatusPatientDisplay.setTextColor(Utils.getQuestionStatusColor(this, jsonObjectQuestion.getString("questionStatusName"), isOverDue));
                        }
                    }
                    // Attachment models are built only when hasAttachments is true and attachments
                    // exists; otherwise the new row has no attachment list set.
                    if (questionContentJObject.has("hasAttachments")
                            && questionContentJObject.optBoolean("hasAttachments")
                            && questionContentJObject.has("attachments")) {

                        JSONArray attachmentsJsonArray = questionContentJObject.getJSONArray("attachments");
                        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
                        for (int i = 0; i < attachmentsJsonArray.length(); i++) {

                            JSONObject jObjAttchment = attachmentsJsonArray.getJSONObject(i);
                            AttachImageModel attachImageModel = new AttachImageModel();
                            attachImageModel.setAttachmentId(jObjAttchment.optString("id"));
                            attachImageModel.setImageFilePath(jObjAttchment.optString("attachmentName"));
                            attachImageModel.setQuestionContentId(contentId);
                            attachImageModel.setOrganizationId(orgId);
                            // Uses the same link kind as question content in the full load, with
                            // the organization id taken from this reply rather than from the
                            // field.
                            attachImageModel.setUrl(Utils.attachmentLink(this,jObjAttchment.optString("questionLink"),contentId,jObjAttchment.optString("id"),"QUES_CONSULTATION"));
                            attachImageModel.setTYPE("ON_BUBBLE");
                            attachImageModels.add(attachImageModel);

                        }

                        askQuestionChatModel.setattacedImageOrDocUrl(attachImageModels);
                    }

                }
            }
        }catch (JSONException e){
                e.printStackTrace();
            }

        askQuestionChatModels.add(askQuestionChatModel);

        askQuestionChatAdapter.refreshChatList();

        // Clearing the text fires the TextWatcher, which shows the hint again and resets the
        // padding to a single line.
        chatText.setText("");

        // The new action row always gets thankDoctor false, whatever the earlier row held.
        setValuesActionButton(false, isOverDue);

        // The upload view's attachment list is emptied and its adapter refreshed, so the next
        // follow-up starts with no attachment ids.
        fileUploadView.getAttachImages().clear();
        fileUploadView.attachImageAdapter.refreshChatList();
    }

}
