/*
 * Shows a full-screen dialog in which a patient rates and comments on a visit, a provider, a
 * practice location or the organization, and records the result with a feedback service. A static
 * display overload stores the caller's activity, optional fragment and model, feedback id and
 * message in static fields. The fragment lifecycle then runs onCreateView, onViewCreated,
 * callMetaData and settingPage. settingPage either loads an existing feedback record by id or
 * first creates one with a POST, and getFeedbackDetails then fills feedbackDetailsModel and hands
 * it to setFeedbackForm. sendFeedback PUTs the rating, comment and state back, and setFinish
 * refreshes the caller's list or finishes its activity before dismissing.
 */
package com.privonex.health.hppatient.modules.feedback.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import logging.DebugLogger;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.kt.FeedbackConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.edittext.AutoEditTextExtCount;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.feedback.model.FeedbackConfiguration;
import com.privonex.health.hppatient.modules.feedback.model.FeedbackDetailsModel;
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoConsultationFragmentDTO;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most inputs live in static fields, so they outlive a dialog instance and are shared by every
 * instance. Each display overload sets only the fields it takes, and the others keep what an
 * earlier call left. Instance fields hold the views, the loaded configuration and details, and the
 * values built for the request payloads.
 */
public class FeedbackRequestDialog extends DialogFragment implements FeedbackConstant
{
    public static final String TAG = "FeedbackRequestDialog";
    /**
     * Used as the context for the requests, preference reads and drawable lookups, and tested in
     * setFinish, setMessage and settingPage to tell where the dialog was opened from. It must be
     * set before the views are created, because inti calls setButton, which reads drawables
     * through it.
     */
    public static Activity activityMain;
    /**
     * Id of the feedback record. settingPage loads details directly when it is non-empty, and both
     * create requests overwrite it with the id the server returns before getFeedbackDetails reads
     * it.
     */
    private static String patientFeedbackId;
    /**
     * patientFeedbackLvl is the level sent when a record is created and is chosen in settingPage;
     * patientFeedbackLvl_Value is the level the caller passed and is read only by setMessage.
     * message is compared with HOME_UPDATE in settingPage and setFeedbackForm, and sunMessage
     * holds the subtitle built by setFeedbackVP.
     */
    private static String patientFeedbackLvl = "", patientFeedbackLvl_Value = "", message = "", sunMessage = "";
    /**
     * The caller's fragment, tested by type in setFinish, setMessage and settingPage to choose
     * which list to refresh and which model to read.
     */
    private static Fragment fragmentValue;
    /**
     * Model read by settingPage when activityMain is a VideoConsultationActivity.
     */
    private static VideoConsultationFragmentDTO model;
    /**
     * Model read by settingPage when fragmentValue is a VideoConsultationListFragment.
     */
    private static ListModel listModel;
    /**
     * Model read by settingPage when fragmentValue is an AppointmentListFragment.
     */
    private static AppointmentsModel appointmentsModel;
    private CompoundCheckBox cbxRememberMe;
    private RatingBar ratingView, ratingViewCompleted;
    private AutoEditTextExtCount editTextComment;
    private RelativeLayout btnSend, googleReview, progressViewLayout, layTerms, layEmpty, layInfo, relComment;
    private LinearLayout lay_feedback, lay_thankyou;
    private TextViewBase textHeader, textSub, textThankyou, textLink, textTitle, textError;
    private ImageView imgThankyou;
    private Toolbar toolbar;
    private LinkTypeText feedback_go_back;
    private FeedbackConfiguration feedbackConfiguration;
    private FeedbackDetailsModel feedbackDetailsModel;
    /**
     * feedBackState is the state sent by sendFeedback; this class sets it to VIEWED or COMPLETED,
     * or copies it from the loaded details. contactEmail is read from the metadata response.
     */
    private String errorMessage, contactEmail, feedBackState;
    /**
     * Copied from the loaded details and set to true once the external review link is opened.
     * While it is false, a rating of 4 or more offers the link.
     */
    private boolean externalReviewLinkClicked = false;
    private SmallTextView textMessage;
    /**
     * Ids for the appointment create request, empty until settingPage copies them from the
     * caller's model. SubmitFeedbackRequest passes them through setPayload, which drops any that
     * are still empty.
     */
    private String employeeId = "" , interactionId = "" , offeringType = "", practiceLocationId = "", serviceId = "";
    private String feedBackCollectionType = "";
    private boolean displayFeedbackPublicly = false;
    /**
     * Type and id of the first external review link in the details. When the record has no links,
     * the type stays null and the id stays empty, and sendFeedback sends both as they stand.
     */
    private String externalReviewLinkType = null, externalReviewLinkId = "";
    /**
     * setProviderName fills these with a trailing separator so they can be joined into header
     * text. A field keeps its previous value when its source value is skipped.
     */
    public String feedbackString, honorific = "", employeeName = "", date = "", time = "", timeZone = "";
    /**
     * Names and values of the last create request after setPayload removed the empty entries. The
     * two arrays stay the same length and are aligned by index.
     */
    public String[] name = null;
    public Object[] value = null;

    /**
     * Sends the current rating, comment and feedBackState with a PUT to update the feedback
     * record. Callers set feedBackState first: VIEWED when a requested form is opened, COMPLETED
     * from the send button or the external-only path, or the loaded state from the review link.
     * feedbackConfiguration and feedbackDetailsModel must already be loaded.
     */
    private void sendFeedback()
    {
        progressViewLayout.setVisibility(View.VISIBLE);
        // displayFeedbackPublicly follows the checkbox each time feedback is sent.
        displayFeedbackPublicly = feedbackConfiguration.isPatientFeedbackFrontendDisplay()
            && cbxRememberMe.isChecked();
        String feedbackComment = "";
        // The span covers the whole comment, from 0 to its length, at the list row text size.
        SpannableString editText = new SpannableString(editTextComment.getText());
        editText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.list_row_3_text)),
                            0,
                            editTextComment.getText().length(), 0x12);
        // feedbackComment is a String, so the concatenation leaves the comment's text, and that
        // text is what goes in the payload.
        feedbackComment += TextUtils.concat(feedbackComment, "", editText);
        // The nine names line up by index with payloadB, so changing one list means changing the
        // other at the same position.
        String PUT_UPDATE_FEEDBACK_URL = ApiConstant.PUT_UPDATE_FEEDBACK
                        , payloadA[] = {"id", "rating", "comment", "organizationId"
                        , "externalReviewLinkClicked", "feedBackState", "displayFeedbackPublicly"
                        , "externalReviewLinkType", "externalReviewLinkId"};
        // rating is the bar's float value and the two flags are booleans. This payload is not
        // filtered, so empty ids and a null link type are sent as they are.
        Object[] payloadB = {feedbackDetailsModel.getId(), ratingView.getRating()
                        , feedbackComment, AppPreference.getOrganizationUUId(activityMain)
                        , externalReviewLinkClicked, feedBackState, displayFeedbackPublicly
                        , externalReviewLinkType, externalReviewLinkId};
        DebugLogger.log("url", PUT_UPDATE_FEEDBACK_URL, "TAG");
        for (int index = 0; index < 9; index++) {
            print.v("TAG", "name" + payloadA);
            print.v("TAG", "value" + payloadB);
        }
        APIInternetService apiInternetService = new APIInternetService(PUT_UPDATE_FEEDBACK_URL, false, null);
        apiInternetService.CC_API_PUT(activityMain, payloadA, payloadB, 1,
                new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        // The progress view is hidden on success; a VIEWED update changes nothing
                        // else on screen.
                        progressViewLayout.setVisibility(View.GONE);
                        // When the state sent was COMPLETED, the form and info area give way to
                        // the thank-you layout.
                        if (feedBackState == "COMPLETED") {
                            layInfo.setVisibility(View.GONE);
                            lay_feedback.setVisibility(View.GONE);
                            lay_thankyou.setVisibility(View.VISIBLE);
                            // The external review offer needs the link not yet used and a rating
                            // of at least 4: a rating of 4.0 or 4.5 calls setExternalFeedback,
                            // while 3.5 hides the link.
                            if (externalReviewLinkClicked == false && ratingView.getRating() >= 4) {
                                setExternalFeedback();
                            } else {
                                googleReview.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        // On failure the form stays as it was, and the error is shown through
                        // Utils.setErrorMessage.
                        progressViewLayout.setVisibility(View.GONE);
                        Utils.setErrorMessage(failureResponse, activityMain);
                    }
                });
    }

    /**
     * Creates a feedback record for one appointment or video visit with a POST, using the ids
     * settingPage copied from the caller's model, and then loads the new record's details.
     * setPayload filters the names and values and stores them in the public name and value fields,
     * and those fields are what the request sends.
     */
    public void SubmitFeedbackRequest()
    {
        String POST_SUBMIT_FEEDBACK_URL = ApiConstant.POST_APPOINTMENT_SUBMIT_FEEDBACK
        , payloadA[] = {"employeeId", "interactionId", "offeringType", "customerId"
        , "practiceLocationId", "serviceId", "patientFeedbackLvl"
        , "organizationId", "feedBackCollectionType"};
        Object[] payloadB = {employeeId, interactionId, offeringType
        , AppPreference.getUserUUId(activityMain), practiceLocationId
        , serviceId, patientFeedbackLvl
        , AppPreference.getOrganizationUUId(activityMain), feedBackCollectionType};
        name = payloadA;
        value = payloadB;
        // Drops every pair whose value is empty. For example, with feedBackCollectionType left
        // empty, the nine pairs become eight and that name is left out of the request.
        setPayload(name, value);
        DebugLogger.log("url", POST_SUBMIT_FEEDBACK_URL, "TAG");
        for (int index = 0; index < name.length; index++) {
            print.v("TAG", "name" + name);
            print.v("TAG", "value" + value);
        }
        APIInternetService apiInternetService = new APIInternetService(POST_SUBMIT_FEEDBACK_URL, false, null);
        apiInternetService.CC_API_POST(activityMain, name, value, 1,
                 new APIInternetService.ResponseListener() {
                     @Override
                     public void responseSuccess(String successResponse) {
                         progressViewLayout.setVisibility(View.GONE);
                         try {
                             print.v("TAG", "POST_SUBMIT_FEEDBACK" + successResponse);
                             JSONObject jsonObject = new JSONObject(successResponse);
                             // The response's id becomes patientFeedbackId, which
                             // getFeedbackDetails appends to its URL. A response without an id
                             // throws, and the empty catch leaves the progress view hidden with
                             // nothing else shown.
                             patientFeedbackId = jsonObject.getString("id");
                             getFeedbackDetails();
                         }catch (Exception e)
                         {}
                     }

                     @Override
                     public void responseFailure(VolleyError failureResponse) {
                         progressViewLayout.setVisibility(View.GONE);
                         print.v("TAG", "failureResponse" + failureResponse);
                         // Failures go through displayErrorMessage, which can show the
                         // disabled-setting text inside the dialog.
                         displayErrorMessage(failureResponse);
                     }
        });
    }

    /**
     * Creates an organization-level feedback record for the signed-in user with a POST and then
     * loads its details. settingPage uses it for HOME_UPDATE, and when it finds no id and none of
     * the known caller types.
     */
    public void organizationFeedbackRequest()
    {
        String POST_SUBMIT_FEEDBACK_URL = ApiConstant.POST_SUBMIT_FEEDBACK
                , payloadA[] = {"employeeId", "customers", "organizationId", "patientFeedbackLvl", "practiceLocationId"};
        Object[] payloadB;
        // customers is a JSON array holding only the current user's id.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(AppPreference.getUserUUId(activityMain));
        // employeeId is sent as an empty string. This payload skips setPayload, so an empty
        // practiceLocationId is sent too.
        payloadB = new Object[]{"", jsonArray, AppPreference.getOrganizationUUId(activityMain), patientFeedbackLvl, practiceLocationId};
        DebugLogger.log("url", POST_SUBMIT_FEEDBACK_URL, "TAG");
        for (int index = 0; index < 5; index++) {
            print.v("TAG", "name" + payloadA);
            print.v("TAG", "value" + payloadB);
        }
        APIInternetService apiInternetService = new APIInternetService(POST_SUBMIT_FEEDBACK_URL, false, null);
        // This request is given the application context rather than the activity.
        apiInternetService.CC_API_POST(activityMain.getApplicationContext(), payloadA, payloadB, 1,
                new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        try {
                            progressViewLayout.setVisibility(View.GONE);
                            print.v("TAG", "POST_SUBMIT_FEEDBACK" + successResponse);
                            JSONObject obj = new JSONObject(successResponse);
                            // The response holds an interactionRatings array, and the id of its
                            // first element becomes patientFeedbackId. An empty array throws into
                            // the catch.
                            JSONArray jsonInteractionRatingArray = obj.getJSONArray("interactionRatings");
                            JSONObject jsonObject = jsonInteractionRatingArray.getJSONObject(0);
                            patientFeedbackId = jsonObject.getString("id");
                            getFeedbackDetails();
                        }catch (Exception e)
                        {}
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        progressViewLayout.setVisibility(View.GONE);
                        print.v("TAG", "failureResponse" + failureResponse);
                        // Failures here replace the info area with the general disabled message
                        // through setError.
                        setError(failureResponse);
                    }
                });
    }

    /**
     * Opens the dialog for an appointment from a list fragment. settingPage reads the model when
     * fragment is an AppointmentListFragment.
     */
    public static FeedbackRequestDialog display(FragmentManager fragmentManager
            , String id,  Activity activity, String message, AppointmentsModel model
            , Fragment fragment, String patientFeedbackLvl) {
        FeedbackRequestDialog feedbackRequestDialog = new FeedbackRequestDialog();
        // show commits the fragment transaction without running the lifecycle at once. That is why
        // the static fields set after it are already in place when onCreateView and onViewCreated
        // read them.
        feedbackRequestDialog.show(fragmentManager, TAG);
        activityMain = activity;
        patientFeedbackId = id;
        FeedbackRequestDialog.message = message;
        appointmentsModel = model;
        FeedbackRequestDialog.fragmentValue = fragment;
        FeedbackRequestDialog.patientFeedbackLvl_Value = patientFeedbackLvl;
        return feedbackRequestDialog;
    }

    /**
     * Opens the dialog for a video visit from a list. settingPage reads listModel when fragment is
     * a VideoConsultationListFragment.
     */
    public static FeedbackRequestDialog display(FragmentManager fragmentManager
            , String id,  Activity activity, String message, ListModel model
            , Fragment fragment, String patientFeedbackLvl) {
        FeedbackRequestDialog feedbackRequestDialog = new FeedbackRequestDialog();
        feedbackRequestDialog.show(fragmentManager, TAG);
        activityMain = activity;
        patientFeedbackId = id;
        FeedbackRequestDialog.message = message;
        listModel = model;
        FeedbackRequestDialog.fragmentValue = fragment;
        FeedbackRequestDialog.patientFeedbackLvl_Value = patientFeedbackLvl;
        return feedbackRequestDialog;
    }

    /**
     * Opens the dialog from a video consultation screen. It sets no fragment, so settingPage
     * relies on activityMain being a VideoConsultationActivity to read this model, and
     * fragmentValue keeps any earlier value.
     */
    public static FeedbackRequestDialog display(FragmentManager fragmentManager
            , String id,  Activity activity, String message, VideoConsultationFragmentDTO verticalSlidingModel,  String patientFeedbackLvl) {
        FeedbackRequestDialog feedbackRequestDialog = new FeedbackRequestDialog();
        feedbackRequestDialog.show(fragmentManager, TAG);
        activityMain = activity;
        patientFeedbackId = id;
        FeedbackRequestDialog.message = message;
        model = verticalSlidingModel;
        FeedbackRequestDialog.patientFeedbackLvl_Value = patientFeedbackLvl;
        return feedbackRequestDialog;
    }

    /**
     * Opens the dialog with only an id and a message. In settingPage, HOME_UPDATE creates an
     * organization-level record; otherwise a non-empty id loads that record. It sets no fragment
     * or model.
     */
    public static FeedbackRequestDialog display(FragmentManager fragmentManager
                , String id,  BaseActivity activity, String message,  String patientFeedbackLvl) {
        FeedbackRequestDialog feedbackRequestDialog = new FeedbackRequestDialog();
        feedbackRequestDialog.show(fragmentManager, TAG);
        activityMain = activity;
        FeedbackRequestDialog.patientFeedbackId = id;
        FeedbackRequestDialog.message = message;
        FeedbackRequestDialog.patientFeedbackLvl_Value = patientFeedbackLvl;
        return feedbackRequestDialog;
    }

    /**
     * Shows the error from a failed create request; only SubmitFeedbackRequest calls it.
     */
    private void displayErrorMessage(VolleyError failureResponse)
    {
        try {
            // Any exception from here on, including a response with no networkResponse or a body
            // that is not JSON, is caught, and the message goes through Utils.setErrorMessage.
            String errorCode = "", responseBody = new String(failureResponse.networkResponse.data);
            JSONObject jsonObj = new JSONObject(responseBody);
            // A body with no errorCode goes through Utils.setErrorMessage. The disabled-setting code is
            // written into the dialog itself; every other code goes through Utils.setErrorMessage.
            if (Utils.checkHasOrNull(jsonObj, "errorCode")) {
                errorCode = jsonObj.getString("errorCode");
                if (errorCode.equals("patient_feedback_setting_disabled")) {
                    textMessage.setText(getResources().getString(R.string.feedback_disable_wrong));
                } else {
                    Utils.setErrorMessage(failureResponse, activityMain);
                }
            } else {
                Utils.setErrorMessage(failureResponse, activityMain);
            }
        }catch (Exception e)
        {
            Utils.setErrorMessage(failureResponse, activityMain);
        }
    }

    /**
     * Binds every view field from the inflated layout. The fields are null until this runs, so any
     * code that touches views must run after onCreateView.
     */
    private void inti(View inflate)
    {
        toolbar =  inflate.findViewById(R.id.toolbar);
        textHeader =  inflate.findViewById(R.id.textHeader);
        textSub =  inflate.findViewById(R.id.textSub);
        btnSend =  inflate.findViewById(R.id.btnSend);
        editTextComment =  inflate.findViewById(R.id.editTextComment);
        layInfo =  inflate.findViewById(R.id.layInfo);
        lay_feedback =  inflate.findViewById(R.id.lay_feedback);
        ratingView =  inflate.findViewById(R.id.ratingView);
        lay_thankyou =  inflate.findViewById(R.id.lay_thankyou);
        imgThankyou =  inflate.findViewById(R.id.imgThankyou);
        textThankyou =  inflate.findViewById(R.id.textThankyou);
        ratingViewCompleted =  inflate.findViewById(R.id.ratingViewCompleted);
        textLink =  inflate.findViewById(R.id.textLink);
        googleReview =  inflate.findViewById(R.id.googleReview);
        textTitle =  inflate.findViewById(R.id.textTitle);
        feedback_go_back =  inflate.findViewById(R.id.feedback_go_back);
        relComment =  inflate.findViewById(R.id.relComment);
        progressViewLayout =  inflate.findViewById(R.id.progressViewLayout);
        textMessage =  inflate.findViewById(R.id.textMessage);
        layTerms =  inflate.findViewById(R.id.layTerms);
        cbxRememberMe =  inflate.findViewById(R.id.cbxRememberMe);
        layEmpty =  inflate.findViewById(R.id.layEmpty);
        textError =  inflate.findViewById(R.id.textError);


        // The bar allows at most five stars, the scale the rating threshold of 4 is measured on.
        // setButton then sets the send button's starting background, which needs activityMain.
        ratingView.setMax(5);
        setButton();
    }

    /**
     * The toolbar's back navigation closes the dialog the same way the go-back link does.
     */
    private void handleNavigateClick(View v)
    {
        setFinish();
    }

    /**
     * Replaces the info area with the general disabled message and also shows the request error.
     * Failed organization create requests and failed detail loads use it. Exceptions are
     * swallowed, such as the one getString throws on a detached fragment.
     */
    private void setError(VolleyError jsonObject)
    {
        try {
            layInfo.setVisibility(View.GONE);
            errorMessage = getString(R.string.feedback_disable_msg_general);
            textError.setText(errorMessage);
            Utils.setErrorMessage(jsonObject, activityMain);
            layEmpty.setVisibility(View.VISIBLE);
        }catch (Exception e)
        {}
    }

    /**
     * Only ever shows the review link, and only when feedback and external feedback are both
     * enabled; hiding it is left to the callers.
     */
    private void setExternalFeedback()
    {
        if (feedbackConfiguration.isPatientFeedbackEnabled()) {
            if (feedbackConfiguration.isEnableExternalFeedback())
            {
                googleReview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lays out the dialog from the loaded details and configuration. In external-only mode the
     * form is skipped: the record is completed, the first review link opens in a browser and the
     * dialog closes. Otherwise a completed record is shown read-only, and an open one shows the
     * form for its level.
     */
    private void setFeedbackForm()
    {
        feedBackState = feedbackDetailsModel.getFeedBackState();
        externalReviewLinkClicked = feedbackDetailsModel.isExternalReviewLinkClicked();
        // Only the first external link is used, here and by the review button.
        if (feedbackDetailsModel.getExternalReviewLinks().size() > 0) {
            externalReviewLinkType = feedbackDetailsModel.getExternalReviewLinks().get(0).getExternalReviewUrlType();
            externalReviewLinkId = feedbackDetailsModel.getExternalReviewLinks().get(0).getId();
        }
        // The rating, comment and terms parts are shown before any branch, so the completed and
        // open layouts both get them.
        setPermission();
        // External-only mode: feedback enabled, internal feedback off and external feedback on.
        if (feedbackConfiguration.isPatientFeedbackEnabled()
                && !feedbackConfiguration.isEnableInternalFeedback()
                && feedbackConfiguration.isEnableExternalFeedback()) {
            // An unfinished record is sent as COMPLETED with the link marked used, so opening the
            // link counts as the feedback.
            if (!feedbackDetailsModel.getFeedBackState().equalsIgnoreCase("COMPLETED")) {
                externalReviewLinkClicked = true;
                feedBackState = "COMPLETED";
                sendFeedback();
            }
            if (feedbackDetailsModel.getExternalReviewLinks().size() > 0) {
                Utils.callBrowser(feedbackDetailsModel.getExternalReviewLinks().get(0).getExternalReviewUrl(), activityMain);
            }
            // setFinish runs without waiting for the PUT to answer.
            setFinish();
        } else {
            // A completed record shows only the thank-you layout with the stored rating and
            // comment. Both rating bars become indicators, so the rating cannot be changed.
            if (feedbackDetailsModel.getFeedBackState().equalsIgnoreCase("COMPLETED")) {
                layInfo.setVisibility(View.GONE);
                lay_feedback.setVisibility(View.GONE);
                textThankyou.setVisibility(View.GONE);
                // The completed bar is made visible only for a non-zero stored rating.
                if (feedbackDetailsModel.getRating() != 0) {
                    ratingViewCompleted.setVisibility(View.VISIBLE);
                }
                ratingViewCompleted.setIsIndicator(true);
                textLink.setText(R.string.feedback_complete_feedback);
                ratingView.setIsIndicator(true);
                imgThankyou.setVisibility(View.GONE);
                lay_thankyou.setVisibility(View.VISIBLE);
                setValues();
            }
            else {
                // Provider-level records get the visit header with service, provider, date and
                // time. Other levels hide the title and get the question header from
                // setFeedbackVP.
                if (feedbackDetailsModel.getPatientFeedbackLvl().equalsIgnoreCase("HEALTH_PROVIDER")) {
                    layInfo.setVisibility(View.GONE);
                    lay_feedback.setVisibility(View.VISIBLE);
                    lay_thankyou.setVisibility(View.GONE);
                    setAppointmentValue();
                } else {
                    layInfo.setVisibility(View.GONE);
                    lay_feedback.setVisibility(View.VISIBLE);
                    lay_thankyou.setVisibility(View.GONE);
                    textTitle.setVisibility(View.GONE);
                    setFeedbackVP();
                }
            }
            // Opening a requested record marks it VIEWED on the server, except on the HOME_UPDATE
            // path. This check reads the loaded state, so a completed record never sends VIEWED.
            if (feedbackDetailsModel.getFeedBackState().equalsIgnoreCase("REQUESTED")) {
                if (!message.equals("HOME_UPDATE")) {
                    feedBackState = "VIEWED";
                    sendFeedback();
                }
            }
        }
    }

    /**
     * Lets the caller refresh and then closes the dialog. An appointment or video list fragment
     * reloads its list with the same three flags, and a VideoConsultationActivity caller is
     * finished. The fragment checks come before the activity check.
     */
    private void setFinish()
    {
        if (fragmentValue instanceof AppointmentListFragment) {
            ((AppointmentListFragment) fragmentValue).callAppointmentListApi(false, false
                                                        , true);
        } else if (fragmentValue instanceof VideoConsultationListFragment) {
            ((VideoConsultationListFragment) fragmentValue).callVideoList(false
                                                        , false, true);
        } else if (activityMain instanceof VideoConsultationActivity) {
                activityMain.finish();
        }
        // dismiss runs in every case, including when no caller matches.
        this.dismiss();
    }

    // Keeps only the name/value pairs whose value is not empty
    private void setPayload(String[] name, Object[] value)
    {
        // Kept pairs are collected in order, so names and values stay aligned by index.
        List<String> finalName = new ArrayList<>();
        List<Object> finalValue = new ArrayList<>();
        for (int index = 0; index < value.length; index++) {
            // equals is called on every value, so a null value throws. A non-String value is kept
            // unless it equals an empty string.
            if (!value[index].equals("")) {
                finalName.add(name[index]);
                finalValue.add(value[index]);
            }
        }
        this.name = finalName.toArray(new String[finalName.size()]);
        // The values are copied into a String array, so every kept value must be a String.
        this.value = finalValue.toArray(new String[finalName.size()]);
    }

    /**
     * Only turns parts on. Rating and comment need feedback enabled plus their own flag, and the
     * public-display terms need only the frontend display flag. Any part not turned on keeps its
     * layout visibility.
     */
    private void setPermission()
    {
        if (feedbackConfiguration.isPatientFeedbackEnabled()) {
            if (feedbackConfiguration.isCollectFeedbackRating()) {
                ratingView.setVisibility(View.VISIBLE);
            }
        }
        if (feedbackConfiguration.isPatientFeedbackEnabled()) {
            if (feedbackConfiguration.isCollectFeedbackComment()) {
                relComment.setVisibility(View.VISIBLE);
            }
        }
        if (feedbackConfiguration.isPatientFeedbackFrontendDisplay()) {
            layTerms.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the organization metadata, stores it as the app configuration and decides whether
     * feedback can go on. Live and cached responses are handled the same way, so either can start
     * settingPage.
     */
    public void callMetaData(Context activity)
    {
        progressViewLayout.setVisibility(View.VISIBLE);
        // Without an organization id no request is made.
        if (AppPreference.getOrganizationUUId(activity) != null
                && !AppPreference.getOrganizationUUId(activity).isEmpty()) {
            String metaUrl = ApiConstant.GET_METADATA
                                + AppPreference.getOrganizationUUId(activity) + "?";
            boolean enableCache =false;
            // The context is cast to BaseActivity, so the caller must pass one.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse((BaseActivity) activity
                                                            , metaUrl, enableCache, null);
            print.v("VALUE", "URL_METADATA" + metaUrl);
            fetchCachedResponse.getCachedResponse(false, 1,
                    new FetchCachedResponse.FindCachedResponse() {
                        @Override
                        public void responseFromLive(String response)
                        {
                            getValue(response);
                            DebugLogger.log("responseFromLive_METADATA", response, "VALUE");
                        }

                        @Override
                        public void responseFromCache(String response) {
                            getValue(response);
                        }

                        @Override
                        public void responseFromLiveError(String response) {
                            // On a live error the progress view is hidden and the API message is
                            // shown; settingPage is not reached.
                            progressViewLayout.setVisibility(View.GONE);
                            Utils.getAPIErrorMessage(response, activityMain);
                        }

                        private void getValue(String response)
                        {
                            try {
                                AppPreference.setConfiguration(activity, response);
                                feedbackConfiguration = Utils.getFeedbackConfiguration(activityMain);
                                JSONObject jsonObject = new JSONObject(response)
                                                            .getJSONObject("organizationDTO");
                                // contactEmail is taken only when Utils.checkEmptyOrNull accepts
                                // it. A missing organizationDTO or contactEmail makes getString
                                // throw into the catch.
                                if (Utils.checkEmptyOrNull(jsonObject.getString("contactEmail"))) {
                                    contactEmail = jsonObject.getString("contactEmail");
                                }
                                // With feedback off, the dialog shows the disabled message instead
                                // of the form. setMessage may replace the general text with a
                                // provider-level one before it is displayed.
                                if (feedbackConfiguration.isPatientFeedbackEnabled()) {
                                    settingPage();
                                } else {
                                    layInfo.setVisibility(View.GONE);
                                    progressViewLayout.setVisibility(View.GONE);
                                    errorMessage = getString(R.string.feedback_disable_msg_general);
                                    setMessage();
                                    textError.setText(errorMessage);
                                    layEmpty.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e)
                            {}
                        }
                    });
        }
    }

    /**
     * Loads the feedback record for patientFeedbackId without the cache, maps it into
     * FeedbackDetailsModel and hands it to setFeedbackForm. settingPage calls it for a known id,
     * and both create requests call it after they store the new id.
     */
    public void getFeedbackDetails()
    {
        String feedBackDetailsURL = ApiConstant.GET_FEEDBACK_DETAILS + patientFeedbackId;
        boolean enableCache = false;
            APIInternetService apiInternetService = new APIInternetService(feedBackDetailsURL
                                                            , enableCache, null);
            apiInternetService.CC_API_GET(activityMain, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                progressViewLayout.setVisibility(View.GONE);
                try {
                    // The info area is shown before setFeedbackForm runs, and the form and
                    // thank-you branches of setFeedbackForm hide it again.
                    layInfo.setVisibility(View.VISIBLE);
                    feedbackDetailsModel = AppController.getObjectMapper()
                            .readValue(successResponse, FeedbackDetailsModel.class);
                    // Help text replaces the comment field's info text only when it is non-empty.
                    if (feedbackDetailsModel.getCommentHelpText() != null
                        && ! feedbackDetailsModel.getCommentHelpText().equals("")) {
                        editTextComment.getTextViewInfoText()
                                        .setText(feedbackDetailsModel.getCommentHelpText());
                    }
                    setFeedbackForm();
                }catch (Exception e)
                {}
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                progressViewLayout.setVisibility(View.GONE);
                // A failed load shows the general disabled message through setError.
                setError(failureResponse);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Applies the full-screen theme. setStyle has to run in onCreate, before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.dialog_feedback_request, container, false);
        // inti binds the views here, before onViewCreated uses them.
        inti(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Both dimensions are MATCH_PARENT so the dialog window fills the screen. getDialog is
            // null when the fragment is not shown as a dialog.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow()
                    .setLayout(width, height);
            dialog.getWindow()
                    .setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationOnClickListener(v -> handleNavigateClick(v));
        toolbar.setTitle(getString(R.string.feedback_header));
        // Metadata is requested only once the views exist, since its callbacks change their
        // visibility.
        callMetaData(activityMain);
        setAction();
    }

    /**
     * Wires the rating bar, send button, review link, go-back link and comment field. Exceptions
     * while wiring are swallowed, so a failure leaves the later listeners unset.
     */
    public void setAction()
    {
        try {
            ratingView.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingView, float rating, boolean fromUser) {
                    // Each rating change recolors the send button.
                    setButton();
                }
            });

            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only with a non-zero rating or a comment that is not blank after
                    // trimming; otherwise the tap does nothing.
                    if (ratingView.getRating() != 0.0
                        || !editTextComment.getText().trim().equals("")) {
                        feedBackState = "COMPLETED";
                        sendFeedback();
                    }
                }
            });

            googleReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is marked used before sending, so the PUT records it.
                    externalReviewLinkClicked = true;
                    // A state already set to COMPLETED is kept; otherwise the loaded state is sent
                    // again, so the click alone does not complete the record.
                    if (!"COMPLETED".equals(feedBackState)) {
                        feedBackState = feedbackDetailsModel.getFeedBackState();
                    }
                    sendFeedback();
                    // Opens the first external link stored in the details.
                    Utils.callBrowser(feedbackDetailsModel.getExternalReviewLinks()
                                .get(0)
                                .getExternalReviewUrl(), activityMain);
                    googleReview.setVisibility(View.GONE);
                }
            });

            feedback_go_back.setOnClickListener(new LinkTypeText.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFinish();
                }
            });

            editTextComment.getEditTextCustomSquareExt()
                    .addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each edit to the comment recolors the send button.
                            setButton();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
        }catch (Exception e)
        {}
    }

    /**
     * Makes the rating bar usable and fills the header for provider-level feedback.
     */
    public void setAppointmentValue()
    {
        ratingView.setClickable(true);
        ratingView.setEnabled(true);
        setProviderName();
        textHeader.setVisibility(View.VISIBLE);
        // The format arguments, in order: the service name from the offering type, the honorific
        // and name, the date, the time and the time zone. Each value from setProviderName already
        // ends with a separator or is empty.
        textHeader.setText(getString(R.string.feedback_sub_title
                , Utils.setServiceName(feedbackDetailsModel.getOfferingType()
                        , activityMain), honorific + " " + employeeName, date, time, timeZone));
    }

    /**
     * Recolors the send button only. The button stays clickable, and its click handler makes the
     * real check.
     */
    public void setButton()
    {
        // Gray needs a zero rating and an exactly empty comment, while the click handler trims. A
        // comment of only spaces therefore shows the active color but sends nothing.
        if (ratingView.getRating() == 0.0 && editTextComment.getText().equals("")) {
            btnSend.setBackground(activityMain.getDrawable(R.drawable.back_button_round_corner_gray));
        } else {
            btnSend.setBackground(activityMain.getDrawable(R.drawable.back_button_round_corner));
        }
    }

    /**
     * Builds the question header and subtitle for non-provider levels. A general provider question
     * names the provider, a practice location uses "at" with the location name, and any other
     * level uses the organization name.
     */
    public void setFeedbackVP()
    {
        ratingView.setClickable(true);
        ratingView.setEnabled(true);
        textHeader.setVisibility(View.VISIBLE);
        textSub.setVisibility(View.VISIBLE);
        String message = FeedbackRequestDialog.message;
        try {
            // An exception, such as one from a null level, leaves message at the static value and
            // sunMessage at its last value, and those are then shown.
            if (feedbackDetailsModel.getPatientFeedbackLvl().equalsIgnoreCase("HEALTH_PROVIDER_GENERAL")) {
                setProviderName();
                // This assigns a local copy, so the static message field that settingPage and
                // setFeedbackForm compare with HOME_UPDATE keeps its value.
                message = getString(R.string.feedback_how_experience, getString(R.string.with).toLowerCase());
                sunMessage = honorific + " " + employeeName + " ?";
            } else if (feedbackDetailsModel.getPatientFeedbackLvl().equalsIgnoreCase("PRACTICE_LOCATION")) {
                message = getString(R.string.feedback_how_experience, getString(R.string.at).toLowerCase());
                sunMessage = feedbackDetailsModel.getPracticeLocationName() + " ?";
            } else {
                message = getString(R.string.feedback_how_experience, getString(R.string.with).toLowerCase());
                sunMessage = feedbackDetailsModel.getOrganizationName() + " ?";
            }
        }catch (Exception e)
        {}
        // The texts are set after the try, so the header is filled even when building it failed.
        textSub.setText(sunMessage);
        textHeader.setText(message);
    }

    /**
     * Only provider-level requests change errorMessage. Callers from a video activity or from a
     * video or appointment list get the feedback_disable_wrong text, and other callers get the
     * appointment text. Other levels keep the message set before the call.
     */
    public void setMessage()
    {
        if (patientFeedbackLvl_Value.equalsIgnoreCase("HEALTH_PROVIDER")) {
            errorMessage = (activityMain instanceof VideoConsultationActivity
                    || fragmentValue instanceof VideoConsultationListFragment
                    || fragmentValue instanceof AppointmentListFragment)
                    ? getString(R.string.feedback_disable_wrong)
                    : getString(R.string.feedback_disable_msg_appointment);
        }
    }

    /**
     * Copies the provider name, visit date, time and time zone from the details into the header
     * fields.
     */
    public void setProviderName()
    {
        // honorific gets a "." and employeeName a trailing space. For "Dr" and "X" that gives
        // "Dr." and "X "; setAppointmentValue and setFeedbackVP put a space between them.
        if (Utils.checkEmptyOrNull(feedbackDetailsModel.getHonorific()))  {
            honorific = feedbackDetailsModel.getHonorific() + ".";
        }
        if (Utils.checkEmptyOrNull(feedbackDetailsModel.getEmployeeName())) {
            employeeName = feedbackDetailsModel.getEmployeeName() + " ";
        }
        // Date, time and time zone share one try, so a failure in one, such as a missing timezone
        // object, stops the ones after it and leaves their old values.
        try {
            if (Utils.checkEmptyOrNull(feedbackDetailsModel.getServiceTimeDate() + "")) {
                date = Utils.getDateromTimeStamp(feedbackDetailsModel.getServiceTimeDate()
                        , "dd MMM yyyy") + " ";
            }
            if (Utils.checkEmptyOrNull(feedbackDetailsModel.getServiceTime() + "")) {
                time = Utils.getTime(feedbackDetailsModel.getServiceTime()) + " ";
            }
            if (Utils.checkEmptyOrNull(feedbackDetailsModel.getTimezone().getTimezoneCode())) {
                timeZone = feedbackDetailsModel.getTimezone().getTimezoneCode() + " ";
            }
        }catch (Exception e)
        {}
    }

    /**
     * Fills the read-only completed view. Both rating bars get the stored rating, the review link
     * is offered when the link is unused and the rating is at least 4, and a stored comment goes
     * into the comment field.
     */
    public void setValues()
    {
        ratingView.setRating(feedbackDetailsModel.getRating());
        ratingViewCompleted.setRating(feedbackDetailsModel.getRating());
        // The rating here comes from the stored record, so a completed 4-star record opened again
        // later can still offer the link.
        if (externalReviewLinkClicked == false) {
            if (feedbackDetailsModel.getRating() >= 4) {
                setExternalFeedback();
            } else {
                googleReview.setVisibility(View.GONE);
            }
        } else {
            googleReview.setVisibility(View.GONE);
        }
        if (Utils.checkEmptyOrNull(feedbackDetailsModel.getComment())) {
            String feedbackComment = "";
            SpannableString editText = new SpannableString(feedbackDetailsModel.getComment());
            editText.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.list_row_3_text)),
                                            0, feedbackDetailsModel.getComment().length(), 0x12);
            feedbackComment += TextUtils.concat(feedbackComment, "", editText);
            editTextComment.setText(feedbackComment);
        }
    }

    /**
     * Chooses how to get a feedback record once feedback is known to be enabled. HOME_UPDATE
     * creates an organization-level record. Otherwise a known id is loaded directly, and without
     * an id the caller's type picks the model to copy ids from.
     */
    public void settingPage()
    {
        if (message.equals("HOME_UPDATE")) {
            patientFeedbackLvl = "ORGANIZATION";
            feedBackCollectionType = "";
        } else {
            // patientFeedbackId must not be null here, since equals is called on it.
            if (!patientFeedbackId.equals("")) {
                getFeedbackDetails();
                return;
            } else if (activityMain instanceof VideoConsultationActivity) {
                employeeId = model.getEmployeeId();
                interactionId = model.getUuid();
                offeringType = model.getOfferingType();
                practiceLocationId = model.getPracticeLocationId();
                serviceId = model.getServiceId();
                patientFeedbackLvl = "HEALTH_PROVIDER";
                feedBackCollectionType = "SYSTEM_REQUEST";
            } else if (fragmentValue instanceof VideoConsultationListFragment) {
                employeeId = listModel.getEmployeeId();
                interactionId = listModel.getUUID();
                offeringType = listModel.getServicesModel().getOfferingsType();
                practiceLocationId = listModel.getBranchId();
                serviceId = listModel.getServicesModel().getId();
                patientFeedbackLvl = "HEALTH_PROVIDER";
                feedBackCollectionType = "";
            } else if (fragmentValue instanceof AppointmentListFragment) {
                employeeId = appointmentsModel.getEmployeeId();
                interactionId = appointmentsModel.getUuid();
                offeringType = appointmentsModel.getServicesModel().getOfferingsType();
                practiceLocationId = appointmentsModel.getBranchId();
                serviceId = appointmentsModel.getServicesModel().getId();
                patientFeedbackLvl = "HEALTH_PROVIDER";
                feedBackCollectionType = "";
            } else {
                patientFeedbackLvl = "ORGANIZATION";
                feedBackCollectionType = "";
            }
            // Provider-level records are created by SubmitFeedbackRequest; an ORGANIZATION level
            // falls through to the organization request below.
            if (!patientFeedbackLvl.equals("ORGANIZATION")) {
                SubmitFeedbackRequest();
                return;
            }
        }
        organizationFeedbackRequest();
    }
}
