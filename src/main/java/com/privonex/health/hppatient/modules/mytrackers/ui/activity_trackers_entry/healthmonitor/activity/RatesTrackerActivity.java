/*
 * Records one reading for a single-field tracker, with a date, a note and attachments, and either
 * posts it as a new entry or updates an existing one. onCreate binds the views and reads the
 * tracker type and id from the intent. It then loads that type's first template field, which sets
 * the input hint, the keyboard and the allowed bounds, and builds the action bar whose save button
 * starts the submit flow. Saving runs through onClickingSaveButton and validateField, which call
 * sedData for a new entry or updateTRackerData when isUpdateProcess is true. A successful add
 * opens the graph log screen, while a successful update copies the server's entry into
 * individualTrackerLogModel and hands it back to the caller.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import util.StringBuilders;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskButtonTextHelper;
import com.privonex.health.hppatient.modules.askquestions.ui.AttachmentIdJoiner;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AttachmentStringsKt;

import logging.DebugLogger;

import dialogs.TextLengthHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesTrackerActivity extends BaseActivity {
    /**
     * Bounds are kept as the template's raw strings and parsed only in validateField; when the
     * template has no such key they stay "", so parsing fails there and the reading is reported as
     * invalid.
     */
    public String absMax = "", absMin = "";
    public ArrayList<DropDownModel> dropDownValues;
    public CentralFileUploadView fileUploadView;
    public FloatingEditText editTextDate;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    public DropDownView oxygenLevelReadingDropdown;
    public FloatingEditText editTextFieldOne;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    /**
     * TYPE keys both the template object read in getExtras and the payload object built on submit;
     * TRACKER_ID is sent as trackableId.
     */
    public String TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    /**
     * Chooses update over add in validateField, and when false getExtras pre-fills the reading
     * from the per-type text cache.
     */
    public boolean isUpdateProcess = false;
    /**
     * Returned to the caller in the result intent after a successful update.
     */
    private boolean HAS_ATTACHMENT = true;
    /**
     * Sent as packageId in both the add and the update request.
     */
    public String MONITORING_PACKAGE_ID = "";
    /**
     * Its id becomes trackerEntryId in updates; setUpdatedResponseInModel fills it from the server
     * reply and returns it as the MODEL extra.
     */
    public IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();

    private Activity mActivity;
    /**
     * Blocks a second submission: validateField clears it just before a request, and every failure
     * path (error callback, false status, parse exception) sets it back to true.
     */
    public boolean canSubmit = true;
    public boolean addMissedEntry = false;
    /**
     * Sent as missedEntryId with add requests only; the update request has no such key.
     */
    public String missedEntryId = "";

    /**
     * The first field object of this TYPE's template, set in getExtras.
     */
    private JSONObject zeroObject;

    @Override
    public String getActivityId() {
        return "Select Tracker";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_rates_tracker_hm;
    }

    /**
     * The date is pre-filled with the current time in "dd/MMM/yyyy hh:mm a", the same pattern used
     * by the future-date check and by the millisecond conversion on submit, so the three must stay
     * in step.
     */
    public void init() {

        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        oxygenLevelReadingDropdown = (DropDownView) findViewById(R.id.oxygenLevelReadingDropdown);
        editTextFieldOne = (FloatingEditText) findViewById(R.id.editTextFieldLevel);

        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        // init must run before getExtras because getExtras writes hint, input type and text into
        // editTextFieldOne; setUpActionBar supplies progressViewLayout, which is passed to both
        // requests.
        init();
        getExtras(getIntent());
        setUpActionBar();
        clearUserUnreadNotificationBubbleCount("phr");
    }

    /**
     * Builds and posts an add request. On a true status it opens the graph log for this TYPE and
     * TRACKER_ID and finishes; any other outcome only re-enables submission.
     */
    public void sedData() {

        String attachmentid = "";
        // Joins the ids of all attached images with "," into attachmentid; with no attachments the
        // string stays empty and is sent that way.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            attachmentid = AttachmentIdJoiner.appendId(attachImageModel, AskButtonTextHelper.logAndAppend("VALUE", "28Jan2016 In loop", attachmentid), ",");
        }
        // Drops the last character of any non-empty result, removing the trailing separator left
        // by the final append.
        if (attachmentid.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentid = attachmentid.substring(0, attachmentid.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentid);

        JSONObject mainJson = null;
        String sendJson = JsonString.sendJson;

        try {
            // Each call parses a new object from the sendJson template, so values set here never
            // carry over between submissions.
            mainJson = new JSONObject(sendJson);
            // Only the first entry of the TYPE's "fields" array gets the reading, matching the
            // single input field on this screen.
            mainJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            mainJson.optJSONObject(TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // keys and value are parallel arrays: value[i] is sent under keys[i], so an entry added to
        // one must be added to the other at the same index.
        String keys[] = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        // trackerId is fixed at "-1" here, and the date text is turned into milliseconds with the
        // same pattern it was shown in.
        String[] value = {"-1", TRACKER_ID, mainJson.optJSONObject(TYPE).toString(), attachmentid, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};
        // Logs each request parameter; the helper returns the next index. The auth token is masked.
        for (int i = 0; i < keys.length; i = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("02Nov2015 Name ").append(keys[i]).append(" VAlue "), "token".equals(keys[i]) ? "***" : value[i], "VALUE", i, 1)) {
        }
        // Only live responses are parsed; a cached response is just logged, so it neither finishes
        // the screen nor resets canSubmit.
        fetchCachedResponse.postResponse(keys, value, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");

            }

            // Handles the add reply: a true status shows the server's success message, clears the
            // field, sets RESULT_OK and moves on to the graph screen.
            private void parseApiResponse(String response) {
                try {
                    JSONObject mainJson = new JSONObject(response);
                    if (mainJson.has("status")) {
                        // On success the screen opens the graph log for this screen's TYPE and
                        // TRACKER_ID, then finishes itself.
                        if (mainJson.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, RatesTrackerActivity.this);

                            editTextFieldOne.setText("");
                            // The result is set before the new screen starts and this one
                            // finishes, so the caller receives RESULT_OK.
                            setResult(Activity.RESULT_OK, new Intent());
                            Intent intent = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
                            intent.putExtra("TYPE", TYPE);
                            intent.putExtra("ISMONITORED", true);
                            intent.putExtra("TRACKER_ID", TRACKER_ID);
                            intent.putExtra("HAS_ATTACHMENT", true);
                            startActivity(intent);
                            // finish runs on the saved mActivity reference, which points to this
                            // same activity.
                            mActivity.finish();

                        } else {
                            // A false status leaves the user on the form and allows another try.
                            canSubmit = true;
                        }
                    }


                } catch (Exception p) {
                    // A reply that is not valid JSON also re-enables submission.
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                // A network or server error re-enables submission so the user can retry.
                canSubmit = true;
            }
        });


    }

    /**
     * Builds and posts an update for the entry in individualTrackerLogModel. It differs from
     * sedData in sending trackerEntryId and updateAttachmentid with no missedEntryId, and in
     * passing the reply to setUpdatedResponseInModel.
     */
    public void updateTRackerData() {
        String attachmentid = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            // The separator is chosen before each append: "" while attachmentid is still blank and
            // "," afterwards, so the first id gets no leading comma and no trimming step follows.
            attachmentid = AttachmentStringsKt.appendAttachmentId(StringBuilders.startingWith(attachmentid), attachmentid.trim().isEmpty() ? "" : ",", attachImageModel);
        }

        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentid);

        JSONObject mainJson = null;
        String sendJson = JsonString.sendJson;

        try {
            mainJson = new JSONObject(sendJson);
            // As in sedData, only the first template field receives the reading, and the note is
            // stored next to it under the TYPE object.
            mainJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            mainJson.optJSONObject(TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Parallel arrays again: value[i] is sent under keys[i]; trackerEntryId comes from
        // individualTrackerLogModel.getId().
        String keys[] = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String value[] = {individualTrackerLogModel.getId(), TRACKER_ID, mainJson.optJSONObject(TYPE).toString(), attachmentid, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        // Logs each request parameter; the helper returns the next index. The auth token is masked.
        for (int i = 0; i < keys.length; i = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("22Mar2016 Name ").append(keys[i]).append(" VAlue "), "token".equals(keys[i]) ? "***" : value[i], "VALUE", i, 1)) {
        }
        // As with adds, only a live response is parsed; a cached one is just logged.
        fetchCachedResponse.postResponse(keys, value, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("22Mar2016 successResponse ", response, "VALUE");
                parseApiResponse(response);

            }

            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("22Mar2016 successResponse ", response, "VALUE");

            }

            private void parseApiResponse(String response) {
                // All success and failure handling of the update reply, including resetting
                // canSubmit, happens in setUpdatedResponseInModel.
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                // An error response re-enables submission.
                canSubmit = true;
            }
        });

    }

    /**
     * Checks the form in order: date present, date not in the future, reading present, reading
     * within bounds, no upload still running. The first check that fails marks its field or shows
     * a toast and stops; only when all pass is canSubmit cleared and a request sent.
     */
    public void validateField() {
        Utils.hideSoftKeyboard(this);

        if (TextLengthHelper.getTextLength(editTextDate) == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else {
            if (TextLengthHelper.getTextLength(editTextFieldOne) == 0) {
                editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            } else {

                // Reading must lie between the template's absolute minimum and maximum
                try {
                    // Example with absMin "40" and absMax "200": "35" fails the lower check, "210"
                    // fails the upper check, and "abc" throws and gets the invalid-reading error.
                    float Value = Float.parseFloat(editTextFieldOne.getText().toString());

                    float absMinimum = Float.parseFloat(absMin);

                    // The lower bound is checked first, so a reading below it is rejected before
                    // absMax is even parsed.
                    if (Value < absMinimum) {
                        editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }

                    float absMaximum = Float.parseFloat(absMax);

                    if (Value > absMaximum) {
                        editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldOne.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }

                // While an image is still uploading, the user is told to wait and canSubmit stays
                // true, so saving can be tried again later.
                if (fileUploadView.isImageUploading()) {
                    Utils.showToast(this, getString(R.string.err_upload_incomplete));
                } else {
                    // Cleared before the request starts so that a quick second tap hits the
                    // in-progress toast in onClickingSaveButton.
                    canSubmit = false;
                    if (isUpdateProcess) {
                        updateTRackerData();
                    } else {
                        sedData();
                    }
                }
            }
        }
    }


    /**
     * Reads TYPE and TRACKER_ID, pre-fills the reading, and sets the field's hint, input type and
     * bounds from the stored tracker template. It does nothing when the intent has no extras.
     */
    private void getExtras(Intent intent) {


        if (intent.getExtras() != null) {
            try {
                TYPE = getIntent().getExtras().getString("TYPE");
                TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
                // For new entries the field is pre-filled with the text cached for this TYPE.
                if (!isUpdateProcess) {
                    String value = AppPreference.getSingleFieldTrackerEntryTextCache(this, TYPE);
                    editTextFieldOne.setText(value);
                }
                try {
                    JSONObject mainJson = null;
                    // The tracker template is read from preferences; the field setup below runs
                    // only when it holds an entry for TYPE.
                    String fields = AppPreference.getTrackerTemplate(this);
                    mainJson = new JSONObject(fields);
                    if (Utils.checkHasOrNull(mainJson, TYPE)) {
                        zeroObject = mainJson.optJSONObject(TYPE).optJSONArray("fields").optJSONObject(0);
                        JSONObject jsonObject = zeroObject;
                        editTextFieldOne.setHint(jsonObject.optString("label"));
                        // A "Decimal" field, matched without regard to case, gets a numeric
                        // keyboard with a decimal point; any other type gets a text keyboard,
                        // though validateField still parses the reading as a float.
                        if (jsonObject.optString("type").equalsIgnoreCase("Decimal")) {
                            print.v("VALUE", "21Oct2015  Decimal");

                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        } else {
                            print.v("VALUE", "21Oct2015 else Decimal");
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        // optString gives "" for a missing key, which validateField later reports
                        // as an invalid reading.
                        absMax = jsonObject.optString("absMax");
                        absMin = jsonObject.optString("absMin");
                    }
                    // Replaces any text set above, only when "VALUE" is present.
                    if (getIntent().getExtras().containsKey("VALUE")) {
                        // The extra is read as an int and shown as text, so 72 is shown as "72".
                        editTextFieldOne.setText(String.valueOf(getIntent().getExtras().getInt("VALUE")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception d) {

            }
        }


    }

    private void onClickingSaveButton() {

        // Only starts validation when no request is in flight; otherwise the user gets an
        // in-progress toast.
        if (canSubmit) {

            validateField();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }


    /**
     * Builds the action bar with back and save icons. The save button leads into the
     * validate-and-submit flow and back finishes the screen; the search and menu callbacks do
     * nothing.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.sop2);
        // The action bar's progress bar is the one both requests use to show loading.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

                onClickingSaveButton();

            }

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }


            @Override
            public void onMenuItemButtnCalick() {

            }

        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {


            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {
            }
        });
    }

    /**
     * On a true status it shows the success message, copies the returned entry into
     * individualTrackerLogModel, and finishes with RESULT_OK plus the model. A false status or an
     * unparsable reply only re-enables submission.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, this);
                    editTextFieldOne.setText("");
                    // Each value is copied only when Utils.checkHasOrNull accepts its key;
                    // otherwise the model keeps its earlier value.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(jsonObject1, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonObject1.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonObject1.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "isValueBreached")) {
                            // Falls back to false when the value is not a boolean.
                            individualTrackerLogModel.setValueBreached(jsonObject1.optBoolean("isValueBreached", false));
                        }


                        if (Utils.checkHasOrNull(jsonObject1, "data")) {
                            JSONObject jsonObject2 = jsonObject1.optJSONObject("data");
                            if (Utils.checkHasOrNull(jsonObject2, "note")) {
                                // The entry's note is stored through setDataNoteCommentFromDr.
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonObject2.optString("note"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "fields")) {
                                JSONArray fieldsArray = jsonObject2.optJSONArray("fields");
                                // Only the first field's value is copied into the model's data,
                                // matching the single reading this screen edits.
                                if (fieldsArray.length() != 0) {
                                    JSONObject jsonObject4 = fieldsArray.getJSONObject(0);
                                    if (Utils.checkHasOrNull(jsonObject4, "value")) {
                                        individualTrackerLogModel.setData(jsonObject4.optString("value"));
                                    }
                                }
                            }
                        }
                        // The attachment list is rebuilt from scratch and always replaces the
                        // model's list, so a reply without an attachments array leaves the model
                        // with an empty list.
                        ArrayList<Attachments> arrayList1 = new ArrayList<>();
                        JSONArray jsonArray1 = jsonObject1.optJSONArray("attachments");
                        if (jsonArray1 != null) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject attachmentObject = jsonArray1.getJSONObject(j);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachmentObject.optString("id"));
                                attachments.setTitle(attachmentObject.optString("title"));
                                // Each URL is built from the entry id, the attachment id and its
                                // trackerLink, with the "TRACKER" kind.
                                attachments.setUrl(Utils.attachmentLink(this, attachmentObject.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentObject.optString("id"), "TRACKER"));
                                arrayList1.add(attachments);

                            }

                        }
                        individualTrackerLogModel.setAttachments(arrayList1);
                    }


                    // The caller gets the updated model under MODEL and HAS_ATTACHMENT, which is
                    // always true here, with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }

        } catch (Exception p) {
            // Any failure while reading the reply lets the user submit again.
            canSubmit = true;
        }
    }
}
