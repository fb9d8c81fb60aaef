/*
 * Shows a form for adding or editing one blood pressure reading, with systolic and diastolic
 * values, a date and time, a note and optional attachments. onCreate builds the action bar, binds
 * the views and listeners, then reads the launch extras; a "MODEL" extra pre-fills the form and
 * switches it into update mode. Save runs validate, then valueValidation, then either sedData to
 * add an entry or updateTRackerData to edit one, and the shared canSubmit flag blocks a second
 * submit while a request is pending. A new entry is stored locally when there is no connection,
 * while an edit returns the changed model to the caller in the result intent.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBloodPresureTrackerEntry extends BaseActivity {
    public CustomActionBar actionBar;
    /**
     * Key used to look up both the stored tracker template and the request payload template;
     * getExtras sets it to "Blood Pressure" whenever any extras are present, so it stays "" only
     * when the activity is launched without extras.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Keeps the raw "TYPE" extra, while FIELD_TYPE is replaced by the fixed key.
     */
    private String TYPE = "";
    public CentralFileUploadView fileUploadView;
    /**
     * Set only by setModelData, so it is true exactly when a "MODEL" extra was passed;
     * valueValidation uses it to choose between update and add.
     */
    public boolean isUpdateProcess = false;
    public IndividualTrackerLogModel individualTrackerLogModel;
    public View progressViewLayout;
    /**
     * Read from the "HAS_ATTACHMENT" extra with a default of false; it controls whether the upload
     * view is shown and is passed back unchanged in the update result.
     */
    private boolean HAS_ATTACHMENT;
    public String MONITORING_PACKAGE_ID = "";

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_blood_presure_tracker_entry_ui;
    }

    /**
     * Builds the action bar with only the back icon set. Its progress bar is registered with the
     * base activity and later passed to each FetchCachedResponse, so the requests show their
     * progress there.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String result) {
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // The action bar back button uses the same exit path as the system back key, so an
                // upload in progress triggers the same confirmation dialog.
                processOnBackground();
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

    public RipplesButton saveButton;
    public NumericEditText editTextDate;
    public RelativeLayout relDateTop;
    public NumericEditText editTextFieldSystolic;
    public NumericEditText editTextFieldDiastolic;
    public SquareEditTextExt editTextNote;


    /**
     * Binds the form views and pre-fills the date with the current time in the "dd/MMM/yyyy hh:mm
     * a" pattern, the same pattern that validate and both save methods parse back.
     */
    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        saveButton = findViewById(R.id.saveButton);
        editTextFieldSystolic = findViewById(R.id.editTextFieldSystolic);
        editTextFieldDiastolic = findViewById(R.id.editTextFieldDiastolic);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNote);

        //need to have current date and time
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the upload view so that files picked in another
        // activity reach its attachment list.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Set from the "ADD_MISSED_ENTRY" extra. When true, the date may be fixed by the caller, and
     * missedEntryId is sent with a new entry; it stays "" when no id is given.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";

    /**
     * The order matters. init must run before setAction and getExtras because both use the views,
     * and setUpActionBar must run before getExtras because getExtras writes the tracker name into
     * the title. setAction must run before getExtras so that a missed entry can remove the date
     * click listener without it being set again afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras(getIntent());
        editTextFieldSystolic.requestFocus();
        // HAS_ATTACHMENT is known only after getExtras, so the upload view's visibility is set
        // last.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

    }

    /**
     * Reads the launch extras and does nothing when the intent carries none. Each string extra
     * replaces its field only when present, so a missing extra keeps the default "".
     */
    public void getExtras(Intent data) {
        if (data.getExtras() != null) {
            if (data.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = data.getExtras().getString("TYPE");
                String trackerName = Utils.getTracker(AddBloodPresureTrackerEntry.this, FIELD_TYPE);
                actionBar.getActionBarTitleText().setText(trackerName);
                TYPE = FIELD_TYPE;
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }


            {
                FIELD_TYPE = "Blood Pressure";
            }

            if (data.getExtras().getString("ALL_TRACKERS") != null) {

                ALL_TRACKERS = data.getExtras().getString("ALL_TRACKERS");

            }
            if (data.getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = data.getExtras().getString("TRACKER_ID");
            }

            if (data.getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = data.getExtras().getString("MONITORING_PACKAGE_ID");
            }

            HAS_ATTACHMENT = data.getExtras().getBoolean("HAS_ATTACHMENT", false);

            // setModelData fills the form and turns on update mode. If the entry has a creation
            // date, the date box is then overwritten with the recorded date and its timezone text,
            // converted from the "dd MMM yyyy hh:mm a" pattern to the display pattern.
            if (data.getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) data.getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder dateString = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, dateString, " ");
                    editTextDate.setText(Utils.formatDate(dateString.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }

            addMissedEntry = data.getExtras().getBoolean("ADD_MISSED_ENTRY", false);

            // A missed entry whose date/time comes from the caller gets that value in display
            // form, and its click listener is removed, so the user cannot pick another date.
            if (addMissedEntry) {
                if (data.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(data.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (data.getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = data.getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }

        }
    }

    /**
     * Wires the date picker and the Save button. The picker returns time as "dd-MM-yyyy HH:mm",
     * which is converted to the display pattern, so "14:30" shows as "02:30 PM". A future date is
     * written into the box but marked as an error, and validate rejects it again on Save.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddBloodPresureTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String time) {
                        editTextDate.setText(Utils.formatDate(time, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(time, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // transparent window background, then show the picker
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit is false while a request is pending, so extra taps on Save do nothing
                // until a failure restores it.
                if (canSubmit)
                    validate();
            }
        });

    }

    /**
     * Cleared just before a request is sent. It is set back to true on a live error, a false
     * status or a reply that fails to parse; after a success, or after an offline save, it stays
     * false because the activity finishes.
     */
    public boolean canSubmit = true;

    /**
     * Checks date, then systolic, then diastolic, and stops at the first failure by marking only
     * that field. Only emptiness and future dates are checked here; numbers and ranges are checked
     * in valueValidation.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldSystolic.getText().toString().length() == 0) {
            //systolic
            editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextFieldDiastolic.getText().toString().length() == 0) {
            //diastolic
            editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            valueValidation();

        }
    }


    /**
     * Reads the stored tracker template, takes the bounds for field 0 (systolic) and field 1
     * (diastolic) from "absMin" and "absMax", parses both readings, and submits only when every
     * range and ordering check passes.
     */
    public void valueValidation() {

        try {
            JSONObject tempSaved = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray dataField = tempSaved.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            //Top Value
            double maxValueSystolic = Double.parseDouble(dataField.optJSONObject(0).optString("absMax"));
            double minvalueSystolic = Double.parseDouble(dataField.optJSONObject(0).optString("absMin"));

            double maxValueDystolic = Double.parseDouble(dataField.optJSONObject(1).optString("absMax"));
            double minvalueDystolic = Double.parseDouble(dataField.optJSONObject(1).optString("absMin"));
            double systolic = 0;
            try {
                // The input is first converted by the locale helper and then parsed; a
                // NumberFormatException marks that field as an invalid reading and stops without
                // sending.
                systolic = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldSystolic.getText().toString()));
            } catch (NumberFormatException e) {
                editTextFieldSystolic.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }

            double dystolic = 0;
            try {
                dystolic = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldDiastolic.getText().toString()));
            } catch (NumberFormatException e) {
                editTextFieldDiastolic.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }

            // Equality is tested first so that equal values get their own message; the next branch
            // then catches only a systolic value lower than the diastolic one. For example, 80
            // over 120 shows the "less than" toast, and 120 over 80 goes on to the range checks.
            if (systolic == dystolic) {
                Utils.showToast(this, getString(R.string.err_systolic_equals_diastolic));
                return;
            } else if (systolic <= dystolic) {
                Utils.showToast(this, getString(R.string.err_systolic_less_than_diastolic));
                return;
            } else if (systolic > maxValueSystolic) {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                return;
            } else if (systolic < minvalueSystolic) {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_less));
                return;
            } else if (dystolic > maxValueDystolic) {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                return;
            } else if (dystolic < minvalueDystolic) {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_less));
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag is cleared before dispatch so that Save stays inactive until the request path
        // restores it or finishes the activity.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }

    }

    /**
     * Sends a new entry. Attachment ids are joined with commas and the trailing comma is removed:
     * ids 7 and 9 build "7,9," and then "7,9", and with no attachments the value stays "".
     */
    public void sedData() {
        String attachmentId = "";
        for (AttachImageModel attachMentModel : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + attachMentModel.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);
        JSONObject returnObject = null;
        try {
            // The payload starts from the shared template: fields[0] gets the systolic value,
            // fields[1] gets the diastolic value, and the note is added under the FIELD_TYPE
            // object.
            returnObject = new JSONObject(JsonString.sendJson);

            returnObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldSystolic.getText().toString()));
            returnObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldDiastolic.getText().toString()));
            returnObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);

        // param and values are parallel arrays, so entry i of each forms one request field, and
        // both arrays have ten entries. The "-1" trackerId is paired with the real tracker id sent
        // as trackableId.
        String[] param = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token",
                "timezoneOffset", "tz", "missedEntryId", "packageId"};

        String[] values = new String[]{
                "-1", TRACKER_ID, returnObject.optJSONObject(FIELD_TYPE).toString(), attachmentId,
                DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID
        };

        // Without a connection, only the tracker id, the payload and the date in milliseconds are
        // stored for later; the attachment ids and missedEntryId are not. The activity then closes
        // with RESULT_OK just as it does after an online save.
        if (Utils.isConnectingToInternet(this) == false) {
            TrackerUtils.saveOfflineTrackerEntries(TRACKER_ID, returnObject.optJSONObject(FIELD_TYPE).toString(),
                    Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")
            );
            Utils.showLengthyToast(AddBloodPresureTrackerEntry.this, getString(R.string.No_internet_connection_data_saved));
            setResult(RESULT_OK);
            finish();
            return;
        }
        for (int i = 0; i < param.length; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + param[i] + " VAlue " + ("token".equals(param[i]) ? "***" : values[i]));
        }

        fetchCachedResponse.postResponse(param, values, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);
            }

            // A failed live request restores Save so that the user can retry.
            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success reports to the user and closes with RESULT_OK. A false status
                    // re-enables Save, and so does a reply that fails to parse.
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddBloodPresureTrackerEntry.this);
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
     * Sends an edit of an existing entry. Here a comma is placed before each id once the joined
     * string is non-blank, so ids 7 and 9 build "7" and then "7,9", with no trailing comma to
     * remove.
     */
    public void updateTRackerData() {
        String attachmentId = "";

        for (AttachImageModel attachmentModel : fileUploadView.getAttachImages()) {
            attachmentId = new StringBuilder().append(attachmentId).append(attachmentId.trim().isEmpty() ? "" : ",").append(attachmentModel.getAttachmentId()).toString();
        }

        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);

        JSONObject returnObject = null;
        try {
            returnObject = new JSONObject(JsonString.sendJson);
            returnObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldSystolic.getText().toString()));
            returnObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldDiastolic.getText().toString()));
            returnObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        // There are nine names and nine values (the trailing comma in the values literal adds no
        // element). Compared with the add request, this uses the model's id as trackerEntryId,
        // sends attachments as updateAttachmentid, and omits missedEntryId.
        String[] param = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token",
                "timezoneOffset", "tz", "packageId"};

        String[] values = new String[]{
                individualTrackerLogModel.getId(), TRACKER_ID, returnObject.optJSONObject(FIELD_TYPE).toString(), attachmentId,
                DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID,
        };
        // There is no offline branch on this path, so the update request is always sent.
        for (int i = 0; i < param.length; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + param[i] + " VAlue " + ("token".equals(param[i]) ? "***" : values[i]));
        }

        fetchCachedResponse.postResponse(param, values, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);
                parseApiResponse(response);
            }

            // All handling of the reply, including success, failure and Save re-enabling, is done
            // in setUpdatedResponseInModel.
            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }

        });

    }

    /**
     * Shared by the back key and the action bar back button. While an image upload is running it
     * asks for confirmation and finishes only on the positive choice; otherwise it finishes at
     * once. No result is set here, so the caller receives RESULT_CANCELED.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * Switches the form to update mode and fills it from an existing entry. The stored data is
     * split on "/", so "120/80" gives 120 and 80. Only an exact two-part split fills the fields
     * and then disables them, which leaves only the date, note and attachments editable.
     */
    private void setModelData(IndividualTrackerLogModel trackerLogModel) {
        isUpdateProcess = true;
        String data = trackerLogModel.getData();
        String[] bpData = data.split("/");
        if (bpData.length == 2) {
            print.v(bpData[0], " 090909");
            editTextFieldSystolic.setText(bpData[0]);//  systolic
            editTextFieldDiastolic.setText(bpData[1]);// diastolic

            editTextFieldSystolic.setEnabled(false);// systolic

            editTextFieldDiastolic.setEnabled(false);// diastolic

        }

        // The date is rebuilt from the separate recorded date and time values; getExtras may
        // replace it afterwards when the entry has a creation date.
        editTextDate.setText(Utils.getDateFromMilliSeconds(trackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(trackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(trackerLogModel.getDataNoteCommentFromDr());

        // Existing attachments are marked as non-temporary with their download URL and the
        // "ON_ATTACHMENTS" type, so that the upload view shows them as already stored instead of
        // files to upload.
        ArrayList<AttachImageModel> attachMentModels = new ArrayList<>();
        for (Attachments attachMent : trackerLogModel.getAttachments()) {
            AttachImageModel model = new AttachImageModel();
            model.setAttachmentId(attachMent.getId());
            model.setImageFilePath(attachMent.getTitle());
            model.setTYPE("ON_ATTACHMENTS");
            model.setQuestionContentId(trackerLogModel.getTrackerId());
            model.setDownloadURL(attachMent.getUrl());
            model.setIsTempImage(false);
            model.setDefaultErrorIcon(R.drawable.no_image_error);
            attachMentModels.add(model);
        }
        fileUploadView.setAttachments(attachMentModels);

    }

    /**
     * On a true status, the model is updated only from keys present in "entry" and then returned
     * to the caller together with HAS_ATTACHMENT. A false status or a reply that fails to parse
     * re-enables Save; a reply without a status leaves canSubmit false.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, AddBloodPresureTrackerEntry.this);
                    // The reading fields are cleared after a successful update, just before the
                    // result is returned.
                    editTextFieldSystolic.setText("");
                    editTextFieldDiastolic.setText("");

                    // Each model field is overwritten only when the reply's "entry" carries that
                    // key, so values missing from the reply keep what the model already had.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entry = jsonObject.optJSONObject("entry");

                        if (Utils.checkHasOrNull(entry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                        }

                        if (Utils.checkHasOrNull(entry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                        }

                        boolean isValueBreached = false;

                        if (Utils.checkHasOrNull(entry, "isValueBreached")) {
                            isValueBreached = entry.optBoolean("isValueBreached", false);
                            individualTrackerLogModel.setValueBreached(isValueBreached);
                        }


                        if (Utils.checkHasOrNull(entry, "data")) {
                            JSONObject data = entry.optJSONObject("data");
                            if (Utils.checkHasOrNull(data, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }
                            if (Utils.checkHasOrNull(data, "fields")) {
                                JSONArray fields = data.optJSONArray("fields");

                                // The readings are rebuilt only from a two-element fields array,
                                // as "systolic/diastolic", the same format that setModelData
                                // splits. For example, values 130 and 85 give "130/85".
                                if (fields.length() == 2) {
                                    JSONObject systolic = fields.getJSONObject(0);
                                    JSONObject diastolic = fields.getJSONObject(1);

                                    if (Utils.checkHasOrNull(systolic, "value")) {
                                        individualTrackerLogModel.setData(systolic.optString("value"));
                                    }

                                    if (Utils.checkHasOrNull(diastolic, "value")) {
                                        individualTrackerLogModel.setData(individualTrackerLogModel.getData() + "/" + diastolic.optString("value"));
                                    }
                                }
                            }
                        }


                        // The attachment list is replaced with exactly what the reply lists, so an
                        // "entry" without an "attachments" array leaves the model with an empty
                        // list.
                        ArrayList<Attachments> attachmentModelList = new ArrayList<>();

                        JSONArray attachments = entry.optJSONArray("attachments");


                        if (attachments != null) {
                            for (int i = 0; i < attachments.length(); i++) {
                                JSONObject attachmentsJSONObject = attachments.getJSONObject(i);
                                Attachments attachmentModel = new Attachments();
                                attachmentModel.setId(attachmentsJSONObject.optString("id"));
                                attachmentModel.setTitle(attachmentsJSONObject.optString("title"));
                                String origin = "TRACKER";
                                // Each download link is built from the reply's trackerLink, the
                                // entry id and the attachment id, with "TRACKER" as the origin.
                                String attachmentLink = Utils.attachmentLink(this, attachmentsJSONObject.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentsJSONObject.optString("id"), origin);
                                attachmentModel.setUrl(attachmentLink);
                                attachmentModelList.add(attachmentModel);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentModelList);
                    }


                    // The caller receives the model, changed or not, together with the original
                    // HAS_ATTACHMENT flag. When the reply has no "entry", the model is returned as
                    // it was passed in.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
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
