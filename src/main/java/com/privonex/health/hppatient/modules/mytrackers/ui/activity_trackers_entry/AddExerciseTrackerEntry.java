/*
 * Collects one exercise log (date and time, duration, exercise type, free-text details when the
 * type is Others, a note and attachments) and posts it to the tracker service, either as a new
 * entry or as an edit of an existing one. onCreate builds the action bar, binds the views and
 * dropdown, and wires listeners before it reads the launch extras; a MODEL extra there loads the
 * saved entry and switches on update mode. A save from the button or the action bar passes the
 * canSubmit guard and validate, which then calls sedData or updateTRackerData. Both fill the same
 * JSON template at fixed field positions and post parallel key and value arrays. A successful live
 * reply closes the screen with RESULT_OK, and an update also hands the refreshed model back to the
 * caller.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import app.login.listeners.ViewUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import util.StringBuilders;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.helpers.InputLogUtils;
import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskButtonTextHelper;
import com.privonex.health.hppatient.modules.askquestions.ui.AttachmentIdJoiner;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AttachmentStringsKt;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save and leave actions from the screen's own controls and from the action bar call the same
 * private helpers, so the upload check and the submit guard apply to either path.
 */
public class AddExerciseTrackerEntry extends BaseActivity {

    /**
     * FIELD_TYPE is the top-level key looked up in the JSON template by both send paths, and
     * TRACKER_ID is posted as trackableId; both stay empty when no extra supplies them.
     */
    public String FIELD_TYPE ="",TRACKER_ID="",ALL_TRACKERS="";
    public CustomActionBar actionBar;
    public NumericEditText editTextDate,editTextFieldDuration;
    public SquareEditTextExt editTextNote;
    /**
     * Set only when a MODEL extra arrives; update requests read its id, and a successful update
     * writes the server's values back into it before returning it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    public CentralFileUploadView fileUploadView;
    public Activity mActivity;
    /**
     * Progress view taken from the action bar and passed to each FetchCachedResponse, so
     * setUpActionBar has to run before any request is built.
     */
    public View progressViewLayout;
    public DropDownView exerciseTypeDropDown;
    public FloatingEditText detailsFloatingEditText;
    public LinearLayout detailsEditTextLayout;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    /**
     * Each entry holds the same localized label as both object and text, so the selected text is
     * exactly what gets posted as the exercise type.
     */
    public ArrayList<DropDownModel> dropDownValues;
    /**
     * Turned on by setModelData; validate reads it to choose an update request over a new-entry
     * request.
     */
    public boolean isUpdateProcess = false;
    public String MONITORING_PACKAGE_ID ="";
    /**
     * Read from the launch extras; it decides whether the upload view is shown, and it is passed
     * back in the update result.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * When true, the caller supplies the date and the date picker is disabled; missedEntryId is
     * sent only with new entries.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";
    /**
     * Starts true so the first save is allowed.
     */
    public boolean canSubmit = true;

    @Override
    public String getActivityId() {
        return "AddExerciseTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_exercise_tracker_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = AddExerciseTrackerEntry.this;
        setUpActionBar();
        init();
        // Listeners are attached before the extras are read so that a missed-entry launch can
        // remove the date click listener afterwards; swapping these two calls would leave the date
        // editable.
        setAction();
        getExtras();
        editTextFieldDuration.requestFocus();
        // HAS_ATTACHMENT is only known after getExtras, so the upload view's visibility is set
        // last.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so a saved Others type loaded by setModelData shows its
        // details field on first display as well as on later resumes.
        setDetailsVisiblity();
    }

    /**
     * Applies extras in a fixed order: title, ids, saved entry, then missed-entry overrides. Each
     * later step can overwrite the date an earlier one wrote, so the last date written is the one
     * shown.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(mActivity,FIELD_TYPE));
                logging.DebugLogger.log(new StringBuilder().append("29Oct2015  FIELD_TYPE "), FIELD_TYPE, "VALUE");
            }
            // Inside this block the template key always ends as Exercise, overriding the TYPE
            // extra read above; only the title keeps the TYPE-based text.
            FIELD_TYPE = "Exercise";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                // setModelData fills the form and writes a date from the stored date and time
                // values; the check below may replace that date.
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder recordedDate = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, recordedDate, " ");
                    // When a creation date exists, the recorded date, a space and the recorded
                    // time with its timezone text are joined, then reformatted from dd MMM yyyy
                    // hh:mm a into the field's dd/MMM/yyyy hh:mm a pattern.
                    editTextDate.setText(Utils.formatDate(recordedDate.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY",false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT",false);
            // A missed entry pins the date to the supplied slot and removes the click listener set
            // in setAction, so no other time can be picked.
            if(addMissedEntry){
                if(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null){
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if(getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null){
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Binds views, builds the eight exercise choices and sets defaults: the first choice, and the
     * current time in the dd/MMM/yyyy hh:mm a pattern that validate and both send paths parse.
     */
    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        exerciseTypeDropDown = (DropDownView) findViewById(R.id.exerciseTypeDropDown);
        editTextFieldDuration = (NumericEditText) findViewById(R.id.editTextFieldDuration);
        detailsFloatingEditText = (FloatingEditText) findViewById(R.id.detailsFloatingEditText);
        detailsEditTextLayout = (LinearLayout) findViewById(R.id.detailsEditTextLayout);
        dropDownValues = new ArrayList<DropDownModel>();
        String dropDownsSrings[] = {getString(R.string.add_exercise_tracker_Brisk_Walk),
                getString(R.string.add_exercise_tracker_Regular_Walk),
                getString(R.string.add_exercise_tracker_Jogging),
                getString(R.string.add_exercise_tracker_Yoga),
                getString(R.string.add_exercise_tracker_Aerobics),
                getString(R.string.add_exercise_tracker_Swimming),
                getString(R.string.add_exercise_tracker_Cycling),
                getString(R.string.add_exercise_tracker_Others)};
        for (String dropDownsSring : dropDownsSrings) {
            DropDownModel model = new DropDownModel();
            model.setObject(dropDownsSring);
            model.setText(dropDownsSring);
            dropDownValues.add(model);
        }
        exerciseTypeDropDown.setText(dropDownValues.get(0).getText());
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    /**
     * Shows details only when the chosen text matches the localized Others label, ignoring case;
     * validate then treats details as mandatory.
     */
    private void setDetailsVisiblity() {
        detailsEditTextLayout.setVisibility(exerciseTypeDropDown.getText().equalsIgnoreCase(getString(R.string.add_exercise_tracker_Others)) ? View.VISIBLE : View.GONE);
    }

    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddExerciseTrackerEntry.this, false,
                        new DateAndTimePickerDialog.OnSaveListener() {
                            @Override
                            public void saveClicked(String formatedTime, String reverseFormatDate) {
                                // The picker reports dd-MM-yyyy HH:mm, which is converted to the
                                // field's 12-hour pattern, so a time of 18:30 appears as 06:30 PM.
                                editTextDate.setText(Utils.formatDate(reverseFormatDate,
                                        "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                                // A future time is still written into the field but flagged at
                                // once; validate repeats the check on save.
                                if (Utils.checkIsFutureDate(reverseFormatDate, "dd-MM-yyyy HH:mm")) {
                                    editTextDate.setValidateResult(false
                                            , getString(R.string.error_text_future_date));
                                }
                            }
                        });
                app.ui.helpers.UiHelper.showColoredDialog(Color.TRANSPARENT, dateAndTimePickerDialog.getWindow(), dateAndTimePickerDialog);
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
        exerciseTypeDropDown.setOnItemSelectedListener(this, dropDownValues, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                // The chosen label becomes the field text, and the details field is shown or
                // hidden to match it.
                exerciseTypeDropDown.setText((String) dropDownModel.getObject());
                setDetailsVisiblity();
            }
        });
    }

    private void onClickingSaveButton() {
        // canSubmit blocks a second request while one is in flight. validate clears it just before
        // posting; a live error, a false status or an unreadable reply sets it back to true.
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is passed on so the upload view can handle any request it started.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same upload check as the action bar's back button.
        processOnBackground();
    }

    /**
     * Leaving while an upload is running asks first. Only the positive choice finishes; the
     * negative one keeps the screen open.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddExerciseTrackerEntry.this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void negativeClicked() {
                }

                @Override
                public void positiveClicked() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one error shows per attempt: date
     * present, date not in the future, duration present, details present when shown, and no upload
     * still running.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if (InputLogUtils.getTextLength(editTextDate) == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else if (InputLogUtils.getTextLength(editTextFieldDuration) == 0) {
            editTextFieldDuration.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (detailsEditTextLayout.getVisibility() == View.VISIBLE && ViewUtils.getTextLength(detailsFloatingEditText) == 0) {
            detailsFloatingEditText.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (fileUploadView.isImageUploading()) {
            Utils.showToast(this,getString(R.string.err_upload_incomplete));
        } else {
            // Cleared only once every check passes, just before the request is built.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    /**
     * Builds and posts a new entry: the attachment id list, the JSON template filled from the
     * form, then ten parallel keys and values.
     */
    public void sedData() {
        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            attachmentId = AttachmentIdJoiner.joinAttachmentId(attachImageModel, AskButtonTextHelper.logAndAppend("VALUE", "28Jan2016 In loop", attachmentId), ",");
        }
        // Drops one trailing character from a non-empty id list, so a joined value like 12,34, is
        // sent as 12,34.
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);
        JSONObject submitObject = null;
        try {
            // The template's fields array is filled by position: 0 date as dd-MM-yyyy, 1 time as
            // hh:mm a, 2 duration, 3 exercise type, 4 details. Reordering the template would put
            // values under the wrong fields.
            submitObject = new JSONObject(JsonString.sendJson);
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText());
            // Details are sent even when the field is hidden, carrying whatever text it holds.
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", detailsFloatingEditText.getText().toString());
            submitObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false,progressViewLayout);
        String postKeys[] = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz","missedEntryId","packageId"};
        // Keys and values are matched by index, so both arrays must keep ten entries in the same
        // order, and the loop bound of 10 depends on that length. trackerId is always -1 on this
        // path, and date is the field's time in milliseconds.
        String postValues[] = {"-1", TRACKER_ID, submitObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(),missedEntryId,MONITORING_PACKAGE_ID};
        // Logs each request parameter (auth token masked); the helper returns the next index
        for (int index = 0; index < 10; index = EntryParamLogger.logParamAndNext(StringBuilders.startingWith("02Nov2015 Name ").append(postKeys[index]).append(" VAlue "),
                "token".equals(postKeys[index]) ? "****" : postValues[index], "VALUE", index, 1)) {
        }
        // Cached replies are only logged; only a live reply can close the screen, and a live error
        // re-enables saving.
        fetchCachedResponse.postResponse(postKeys, postValues, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }

            // A true status shows the server's success notice, sets RESULT_OK with an empty intent
            // and closes the screen; a false status or a parse failure re-enables saving.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response,AddExerciseTrackerEntry.this);
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }
        });
    }

    /**
     * Posts an edit of the loaded entry with nine parallel keys and values. Unlike sedData, it
     * sends the model id as trackerEntryId and the full current attachment list as
     * updateAttachmentid, and it sends no missedEntryId.
     */
    public void updateTRackerData() {
        String attachmentId = "";
        for(AttachImageModel attachImageModel : fileUploadView.getAttachImages()){
            // The separator is empty for the first id and a comma after that, so ids 12 and 34
            // give 12,34 without any trimming.
            attachmentId = AttachmentStringsKt.appendAttachmentId(StringBuilders.startingWith(attachmentId),
                    ((attachmentId.trim().isEmpty())?"":","),attachImageModel);
        }
        print.d("VALUE", "02Nov2015 Attachment Id = "+attachmentId);
        JSONObject submitObject = null;
        try {
            submitObject = new JSONObject(JsonString.sendJson);
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDate(editTextDate.getText().toString(), "dd-MM-yyyy","dd/MMM/yyyy hh:mm a"));
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText());
            submitObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", detailsFloatingEditText.getText().toString());
            submitObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false,progressViewLayout);
        // The logging loop's bound of 9 relies on both arrays keeping this length and order.
        String postKeys[] = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token","timezoneOffset", "tz","packageId"};
        String postValues[] = {
                individualTrackerLogModel.getId(), TRACKER_ID,
                submitObject.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName(),MONITORING_PACKAGE_ID};
        // Logs each request parameter (auth token masked); the helper returns the next index
        for (int index = 0; index < 9; index = EntryParamLogger.logParamAndNext(StringBuilders.startingWith("02Nov2015 Name ").append(postKeys[index]).append(" VAlue "),
                "token".equals(postKeys[index]) ? "****" : postValues[index], "VALUE", index, 1)) {
        }
        fetchCachedResponse.postResponse(postKeys, postValues, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("02Nov2015 successResponse ", response, "VALUE");
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }

            private void parseApiResponse(String response) {
                // Reply handling is delegated so that model refresh and result building stay in
                // one method.
                setUpdatedResponseInModel(response);
            }
        });
    }

    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            // Update mode is switched on first, so the save stays an update even when the stored
            // JSON cannot be read.
            isUpdateProcess = true;
            // The entry's stored response must hold a data object with a fields array; each field
            // is read by position, and most are also checked by label.
            JSONObject object = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");

            if (object != null) {
                JSONArray fieldsArray = object.optJSONArray("fields");
                // Duration fills the form only when index 2 is labelled Duration, ignoring case.
                if (fieldsArray.length() > 2 && fieldsArray.optJSONObject(2).optString("label").equalsIgnoreCase("Duration")) {
                    editTextFieldDuration.setText(fieldsArray.optJSONObject(2).optString("value"));
                }
                if (fieldsArray.length() > 3 && fieldsArray.optJSONObject(3).optString("label").equalsIgnoreCase("Exercise Type")) {
                    // The stored type value is mapped through Utils.getTracker to the label shown
                    // in the dropdown.
                    exerciseTypeDropDown.setText(Utils.getTracker(this,fieldsArray.optJSONObject(3).optString("value")));
                }
                if (fieldsArray.length() > 4) {
                    // Details are loaded only when the saved type is "Others", "other" or the
                    // localized "Others" label, in any case, and at least five fields exist.
                    if (fieldsArray.optJSONObject(3).optString("value").equalsIgnoreCase("Others")
                            || fieldsArray.optJSONObject(3).optString("value").equalsIgnoreCase("other")
                            || fieldsArray.optJSONObject(3).optString("value").equalsIgnoreCase(getString(R.string.add_exercise_tracker_Others))) {
                        // Details come from index 4 only when the model also has a non-null
                        // details value; otherwise the field is cleared.
                        if (individualTrackerLogModel.getDetailsValue() != null) {
                            detailsFloatingEditText.setText(fieldsArray.optJSONObject(4).optString("value"));
                        } else {
                            detailsFloatingEditText.setText("");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error, including a missing fields array, stops only the field loading
            // above; the date, note and attachments below are still loaded.
            e.printStackTrace();
        }

        // The date text is rebuilt from the stored date and time as dd/MMM/yyyy plus hh:mm a,
        // matching the pattern the field uses elsewhere.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        // Existing attachments become non-temporary ON_ATTACHMENTS items that keep their server
        // ids and links, so the upload view lists them and updateTRackerData sends their ids
        // again.
        for (Attachments attachment: individualTrackerLogModel.getAttachments()){
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachment.getId());
            attachImageModel.setImageFilePath(attachment.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachment.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachImageModels);
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Shows back and save icons; the progress bar is shared with the base activity and with
        // later requests.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        // The back and main buttons reuse the same leave and save helpers as the screen's own
        // controls, so the upload prompt and the canSubmit guard still apply.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }
            @Override
            public void onMenuItemButtnCalick() {
            }
            @Override
            public void onSearchButtonClick(String query) {
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }
        });
    }

    /**
     * Handles a live update reply. With a true status it copies the server's entry into the model
     * and returns the model, together with HAS_ATTACHMENT, as the result; a false status or any
     * exception re-enables saving.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response,AddExerciseTrackerEntry.this);
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entry = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                        }
                        if(Utils.checkHasOrNull(entry,"isValueBreached")){
                            individualTrackerLogModel.setValueBreached(entry.optBoolean("isValueBreached",false));
                        }
                        if (Utils.checkHasOrNull(entry, "data")) {
                            JSONObject dataObject = entry.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataObject, "fields")) {
                                JSONArray fieldsArray = dataObject.optJSONArray("fields");
                                // Only a four-field array updates the summary: index 2 becomes
                                // data with a min suffix (30 gives "30 min "), and index 3 becomes
                                // the unit. Any other length leaves both unchanged.
                                if (fieldsArray.length() == 4) {
                                    JSONObject fieldObject = fieldsArray.getJSONObject(2);
                                    JSONObject fieldObject2 = fieldsArray.getJSONObject(3);
                                    if (Utils.checkHasOrNull(fieldObject, "value")) {
                                        individualTrackerLogModel.setData(fieldObject.optString("value") + " min ");
                                    }
                                    if (Utils.checkHasOrNull(fieldObject2, "value")) {
                                        individualTrackerLogModel.setDataUnit(fieldObject2.optString("value"));
                                    }
                                }
                            }
                            // The whole entry is stored as the response text, so a later edit
                            // launched with this model reads its data object in setModelData.
                            individualTrackerLogModel.setEntrieItemResponse(entry.toString());
                        }
                        // Attachments are rebuilt from the reply and replace the model's list; a
                        // reply with no attachments array leaves the list empty.
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
                        JSONArray attachemntsArray = entry.optJSONArray("attachments");
                        if (attachemntsArray != null) {
                            for (int index = 0; index < attachemntsArray.length(); index++) {
                                JSONObject attachmentsObject = attachemntsArray.getJSONObject(index);
                                Attachments attachment = new Attachments();
                                attachment.setId(attachmentsObject.optString("id"));
                                attachment.setTitle(attachmentsObject.optString("title"));
                                // Each link is built from the reply's trackerLink, the entry id
                                // and the attachment id.
                                attachment.setUrl(Utils.attachmentLink(this,attachmentsObject.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentsObject.optString("id"),"TRACKER"));
                                attachmentsArrayList.add(attachment);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                    }
                    Intent intent = new Intent();
                    // The caller gets the updated model together with the same HAS_ATTACHMENT flag
                    // it passed in.
                    intent.putExtra("HAS_ATTACHMENT",HAS_ATTACHMENT);
                    intent.putExtra("MODEL",individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }
}
