/*
 * Lets a patient add or edit one creatinine tracker entry, with four numeric readings (serum,
 * eGFR, urine, clearance), a date and time, a note and optional attachments, and posts it to the
 * tracker API. onCreate builds the action bar, binds views, wires listeners and then reads the
 * intent extras; a MODEL extra fills the form from an existing entry and switches the screen into
 * update mode. A save from the button or the action bar menu runs validate, then valueValidation
 * checks each reading against the template bounds, and then either sedData adds a new entry or
 * updateTRackerData edits the loaded one. The canSubmit flag blocks repeat saves while a request
 * is in flight. A successful response sets RESULT_OK and finishes the activity, and in update mode
 * it also returns the refreshed model.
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
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the fields below and is filled in onCreate before any listener can fire.
 */
public class AddCreatineTrackerEntry extends BaseActivity {

    // region Variable Declarations
    private boolean HAS_ATTACHMENT;
    /**
     * Created in setUpActionBar, which onCreate runs before getExtras because getExtras writes the
     * title through it.
     */
    public CustomActionBar actionBar;
    /**
     * Holds both newly uploaded attachments and those of an edited entry; their ids are joined
     * into the attachment parameter of each request.
     */
    public CentralFileUploadView fileUploadView;
    public NumericEditText editTextDate;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    /**
     * Progress bar taken from the action bar, registered with BaseActivity and passed to each
     * FetchCachedResponse.
     */
    public View progressViewLayout;
    /**
     * The four readings, matching indices 0 to 3 of the template fields array used by sedData,
     * updateTRackerData, setModelData and valueValidation.
     */
    public NumericEditText editTextFieldSerum, editTextFieldeFGR, editTextFieldUrine, editTextClearanceRate;
    /**
     * Key of the tracker section inside both the send template and the validation template;
     * whenever extras exist, getExtras ends with it set to Creatinine.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as trackableId in both add and update requests.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public String location = "Neck";
    /**
     * Set only by setModelData; chooses updateTRackerData over sedData once the save passes
     * validation.
     */
    public boolean isUpdateProcess = false;
    /**
     * Entry being edited; present only when the MODEL extra was passed, and refreshed from the
     * server response before it goes back in the result intent.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Sent as packageId in both requests; stays empty when the extra is absent.
     */
    public String MONITORING_PACKAGE_ID = "";
    /**
     * True when the caller opens this screen to fill a missed slot; the date then comes from the
     * caller and cannot be changed.
     */
    public boolean addMissedEntry = false;
    /**
     * Sent only by sedData, as missedEntryId; stays empty unless ADD_MISSED_ENTRY_ID is given.
     */
    public String missedEntryId = "";

    /**
     * Guard against duplicate saves: valueValidation clears it just before a request starts, and
     * the error callback, a false status or an unparsable response set it back to true.
     */
    public boolean canSubmit = true;

    // endregion

    // region Initialize Activity Call Back

    @Override
    public String getActivityId() {
        return "AddCreatineTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_creatine_entry_ui;
    }


    /**
     * Binds views by id and must run before setAction and getExtras, which both use these
     * references. The date field starts at the current time in the display pattern dd/MMM/yyyy
     * hh:mm a, and getExtras may replace it later.
     */
    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);

        editTextFieldSerum = (NumericEditText) findViewById(R.id.editTextFieldSerum);
        editTextFieldeFGR = (NumericEditText) findViewById(R.id.editTextFieldeFGR);
        editTextFieldUrine = (NumericEditText) findViewById(R.id.editTextFieldUrine);
        editTextClearanceRate = (NumericEditText) findViewById(R.id.editTextClearanceRate);

        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }


    /**
     * Tapping the date row opens a combined date and time picker; the save button goes to
     * onClickingSaveButton, the same path as the action bar save icon.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddCreatineTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String dateTimeForDisplay, String dateTimePassedToApi) {
                        // The picker returns the API form dd-MM-yyyy HH:mm, which is converted to
                        // the display form, so 14:30 on the picker shows as 02:30 PM; validate and
                        // the timestamp code parse this display text.
                        editTextDate.setText(Utils.formatDate(dateTimePassedToApi, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // A future time only flags the field here; the text stays, and validate
                        // rejects it again on save.
                        if (Utils.checkIsFutureDate(dateTimePassedToApi, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // Clears the default dialog window background so only the dialog's own layout is
                // drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });


        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed through processOnBackground so a running upload can be confirmed before
        // leaving.
        processOnBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the action bar must exist before getExtras sets its title, views must be
        // bound before listeners are set, and setAction must run before getExtras so a missed
        // entry can remove the date listener afterwards.
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextFieldSerum.requestFocus();
        // HAS_ATTACHMENT is only known after getExtras, so the upload view's visibility is set
        // last; with no extra it is hidden.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the upload view so results of requests it started reach it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    // endregion

    // region Custom methods

    public void getExtras() {

        // Reads the launch extras; when the intent has no extras nothing here runs, and every id
        // and FIELD_TYPE stay empty.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The title is set twice; the second call leaves the raw TYPE string as the
                // visible title.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                actionBar.getActionBarTitleText().setText(FIELD_TYPE);
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }

            // Whatever TYPE held, the section key becomes Creatinine, which must match the keys in
            // JsonString.sendJson and in the stored tracker template.
            FIELD_TYPE = "Creatinine";


            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }


            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // An existing entry switches to update mode through setModelData, which also fills the
            // readings, note, date and attachments.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    // Runs after setModelData, so when the entry has a creation date, its timezone
                    // recorded date and time, read as dd MMM yyyy hh:mm a, replace the date
                    // setModelData wrote.
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }

            // Both flags default to false when absent.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            // Missed entry data
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    // Removing the click listener stops the user from moving a missed entry to
                    // another time.
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }


    }


    public void sedData() {
        // Adds a new entry: joins the attachment ids, fills the send template with the four
        // readings and the note, and posts it with the chosen time as epoch milliseconds.
        ArrayList<AttachImageModel> list = fileUploadView.getAttachImages();


        String attachmentId = "";
        // Each id is followed by a comma, so ids a and b give a,b, and the last comma is cut
        // below, giving a,b; an empty list leaves an empty string and skips the cut.
        for (AttachImageModel model : list) {
            attachmentId += model.getAttachmentId() + ",";
            print.v("VALUE", "28Jan2016 In loop");

        }

        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);


        JSONObject dataFullJsonObject = null;
        try {
            // The template is parsed fresh on each call so values from an earlier attempt never
            // carry over; index i of fields takes the i-th reading.
            dataFullJsonObject = new JSONObject(JsonString.sendJson);
            // Text goes through Utils.stringLocaleToDouble, the same conversion valueValidation
            // parses, so the value sent is the one that was range-checked.
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldSerum.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldeFGR.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.stringLocaleToDouble(this, editTextFieldUrine.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.stringLocaleToDouble(this, editTextClearanceRate.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The display text is parsed back with the same dd/MMM/yyyy hh:mm a pattern used to show
        // it, and the milliseconds are sent as a decimal string.
        String timeTamp = Utils.getMilisecondsFromDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a") + "";
        FetchCachedResponse fetchResponse = new FetchCachedResponse(AddCreatineTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // params and paramsData are parallel arrays: entry i of one names entry i of the other, so
        // adding a parameter means inserting into both at the same index.
        String params[] = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        // trackerId is fixed at -1 for a new entry, and data carries only the FIELD_TYPE section
        // of the template, not the whole object.
        String paramsData[] = {"-1", TRACKER_ID, dataFullJsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, timeTamp + "", AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};

        for (int i = 0; i < params.length; i++) {
            // Keep the auth token out of the log
            print.v("VALUE", "02Nov2015 Name " + params[i] + " VAlue " + ("token".equals(params[i]) ? "***" : paramsData[i]));
        }

        // Cached responses are only logged; only a live response can finish the screen.
        fetchResponse.postResponse(params, paramsData, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);
                parseApiResponse(response);
            }


            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On status true the caller gets RESULT_OK with an empty intent and the screen
                    // closes; status false or a parse failure re-enables saving so the user can
                    // retry.
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddCreatineTrackerEntry.this);
                            AddCreatineTrackerEntry.this.setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }

                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }


            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }
        });
    }

    /**
     * Edits the loaded entry; builds the same data as sedData but posts to UPDATE_TRACKER_ENTRY
     * with the entry id and without missedEntryId.
     */
    public void updateTRackerData() {
        ArrayList<AttachImageModel> list = fileUploadView.getAttachImages();
        String attachmentId = "";
        for (AttachImageModel model : list) {
            // The separator is added only once the string is non-empty, so ids a and b give a,b
            // with no trailing comma to trim.
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + model.getAttachmentId();
        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);
        JSONObject dataFullJsonObject = null;
        try {
            dataFullJsonObject = new JSONObject(JsonString.sendJson);
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldSerum.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldeFGR.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.stringLocaleToDouble(this, editTextFieldUrine.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.stringLocaleToDouble(this, editTextClearanceRate.getText().toString()));
            dataFullJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String timeTamp = Utils.getMilisecondsFromDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a") + "";
        FetchCachedResponse fetchResponse = new FetchCachedResponse(AddCreatineTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // The attachment key here is updateAttachmentid and the first key is trackerEntryId; keep
        // it parallel with paramsData below.
        String params[] = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        // individualTrackerLogModel is non-null here because isUpdateProcess is only set by
        // setModelData, which is called with that model.
        String paramsData[] = {individualTrackerLogModel.getId(), TRACKER_ID, dataFullJsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, timeTamp + "", AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};

        for (int i = 0; i < params.length; i++) {
            // Keep the auth token out of the log
            print.v("VALUE", "02Nov2015 Name " + params[i] + " VAlue " + ("token".equals(params[i]) ? "***" : paramsData[i]));
        }

        fetchResponse.postResponse(params, paramsData, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);

            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "02Nov2015 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                // Success handling lives in setUpdatedResponseInModel so the returned model
                // reflects what the server saved.
                setUpdatedResponseInModel(response);


            }


            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }
        });
    }


    /**
     * First stage of saving: hides the keyboard, checks the date text, and only then hands over to
     * valueValidation; a date error stops the save with canSubmit still true.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else {
            valueValidation();
        }
    }


    /**
     * While a request is in flight canSubmit is false, and a save only shows an in-progress toast.
     */
    private void onClickingSaveButton() {
        if (canSubmit)
            validate();
        else
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
    }

    /**
     * Leaving during an upload asks for confirmation: the positive choice finishes and the
     * negative leaves the screen open; with no upload running it finishes at once without setting
     * a result.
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

    // endregion

    // region Set Model Data

    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        // Loads an edited entry into the form; isUpdateProcess is set first, so the update path is
        // used even if the stored response fails to parse.
        try {
            isUpdateProcess = true;
            // The stored item response holds the entry, whose data object carries the fields
            // array; this is the same shape setUpdatedResponseInModel stores back.
            JSONObject responseJsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");

            if (responseJsonObject != null) {
                JSONArray fieldJsonArray = responseJsonObject.optJSONArray("fields");
                if (fieldJsonArray.length() > 0) {
                    // Each reading is filled only when the field at its fixed index carries the
                    // expected label, compared case-insensitively; a shorter array or another
                    // label leaves that box empty.
                    if (fieldJsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Serum")) {
                        editTextFieldSerum.setText(Utils.stringFromLocale(this, fieldJsonArray.optJSONObject(0).optString("value")));
                    }
                }

                if (fieldJsonArray.length() > 1) {
                    if (fieldJsonArray.optJSONObject(1).optString("label").equalsIgnoreCase("eGFR")) {
                        editTextFieldeFGR.setText(Utils.stringFromLocale(this, fieldJsonArray.optJSONObject(1).optString("value")));

                    }
                }

                if (fieldJsonArray.length() > 2) {
                    if (fieldJsonArray.optJSONObject(2).optString("label").equalsIgnoreCase("Urine")) {
                        editTextFieldUrine.setText(Utils.stringFromLocale(this, fieldJsonArray.optJSONObject(2).optString("value")));

                    }
                }
                if (fieldJsonArray.length() > 3) {
                    if (fieldJsonArray.optJSONObject(3).optString("label").equalsIgnoreCase("Clearance")) {
                        editTextClearanceRate.setText(Utils.stringFromLocale(this, fieldJsonArray.optJSONObject(3).optString("value")));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Sets the date from the model's recorded date and time, joined as dd/MMM/yyyy plus hh:mm
        // a; getExtras may replace it afterwards.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> list = new ArrayList<>();
        // Existing attachments become non-temporary upload items keyed by their server id, so an
        // update resends their ids; each gets an error icon as its default.
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            list.add(attachImageModel);
        }
        fileUploadView.setAttachments(list);
    }

    // endregion

    // region Action Bar

    private void setUpActionBar() {
        // Builds the action bar with a back icon and a save icon; the progress bar it exposes
        // becomes progressViewLayout, and the main menu button runs the same save path as the save
        // button.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();

            }

            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

    }

    // endregion

    // region UPDATE Individual Tracker and testify

    private void setUpdatedResponseInModel(String response) {
        // Handles the update response: on status true it copies the recorded date and time, breach
        // flag, note, the four readings and the attachments from entry into the model, then
        // returns it with RESULT_OK and finishes.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, AddCreatineTrackerEntry.this);
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entry = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(entry, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entry.optBoolean("isValueBreached", false));
                        }

                        if (Utils.checkHasOrNull(entry, "data")) {
                            JSONObject data = entry.optJSONObject("data");
                            if (Utils.checkHasOrNull(data, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }

                            if (Utils.checkHasOrNull(data, "fields")) {
                                JSONArray fields = data.optJSONArray("fields");
                                JSONObject field1 = null;
                                JSONObject field2 = null;
                                JSONObject field3 = null;
                                JSONObject field4 = null;
                                // Readings are copied only when exactly four fields come back; any
                                // other count keeps the model's old display values.
                                if (fields.length() == 4) {
                                    field1 = fields.getJSONObject(0);
                                    field2 = fields.getJSONObject(1);
                                    field3 = fields.getJSONObject(2);
                                    field4 = fields.getJSONObject(3);

                                    if (Utils.checkHasOrNull(field1, "value")) {
                                        // Each copied value gets a unit suffix for display, so a
                                        // serum value of 1.2 becomes 1.2 mg/dL.
                                        individualTrackerLogModel.setData(field1.optString("value") + " mg/dL");
                                    }
                                    if (Utils.checkHasOrNull(field2, "value")) {
                                        individualTrackerLogModel.setDataTwo(field2.optString("value") + " mL/min/1.73?");
                                    }
                                    if (Utils.checkHasOrNull(field3, "value")) {
                                        individualTrackerLogModel.setDataThree(field3.optString("value") + " g/24h");
                                    }
                                    if (Utils.checkHasOrNull(field4, "value")) {
                                        individualTrackerLogModel.setDataFour(field4.optString("value") + " mL/min");
                                    }


                                }

                            }
                            // Stores the raw entry so setModelData can reload it later through its
                            // data object.
                            individualTrackerLogModel.setEntrieItemResponse(entry.toString());
                        }
                        ArrayList<Attachments> attachmentses = new ArrayList<>();


                        // The attachment list is rebuilt from the response, and an entry without
                        // an attachments array ends with an empty list; each url comes from
                        // Utils.attachmentLink using the tracker link, entry id and attachment id.
                        JSONArray attachments = entry.optJSONArray("attachments");

                        if (attachments != null) {
                            for (int i = 0; i < attachments.length(); i++) {
                                JSONObject attachmentsObject = attachments.getJSONObject(i);
                                Attachments attachments1 = new Attachments();
                                attachments1.setId(attachmentsObject.optString("id"));
                                attachments1.setTitle(attachmentsObject.optString("title"));
                                attachments1.setUrl(Utils.attachmentLink(AddCreatineTrackerEntry.this, attachmentsObject.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentsObject.optString("id"), "TRACKER"));
                                attachmentses.add(attachments1);
                            }
                        }

                        individualTrackerLogModel.setAttachments(attachmentses);
                    }
                    // The caller gets the HAS_ATTACHMENT flag back together with the updated
                    // model.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    AddCreatineTrackerEntry.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Status false or an exception re-enables saving, and the screen stays open.
                    canSubmit = true;
                }

            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }


    // endregion

    // region Validation

    public void valueValidation() {
        // Second stage of saving: reads the bounds from the tracker template stored in
        // preferences, checks the four readings in order and submits only if all of them pass.
        JSONObject dataFullJsonObject;
        JSONArray fieldJsonArray;
        try {
            dataFullJsonObject = new JSONObject(AppPreference.getTrackerTemplate(this));
            fieldJsonArray = dataFullJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");


            // All eight bounds are parsed before any reading is checked, so the template's absMax
            // and absMin strings must be numeric for every field.
            double serumMax = Double.parseDouble(fieldJsonArray.optJSONObject(0).optString("absMax"));
            double serumMin = Double.parseDouble(fieldJsonArray.optJSONObject(0).optString("absMin"));

            double fgrMax = Double.parseDouble(fieldJsonArray.optJSONObject(1).optString("absMax"));
            double fgrMin = Double.parseDouble(fieldJsonArray.optJSONObject(1).optString("absMin"));

            double urineMax = Double.parseDouble(fieldJsonArray.optJSONObject(2).optString("absMax"));
            double urineMin = Double.parseDouble(fieldJsonArray.optJSONObject(2).optString("absMin"));

            double clearanceMax = Double.parseDouble(fieldJsonArray.optJSONObject(3).optString("absMax"));
            double clearanceMin = Double.parseDouble(fieldJsonArray.optJSONObject(3).optString("absMin"));

            // A non-empty reading must parse and lie within absMin to absMax, with both ends
            // allowed: with absMin 0.1 and absMax 20, 20 passes and 20.5 is flagged as greater. An
            // empty reading fails only when its template field is mandatory. The first failure
            // marks that field and returns, so later fields are not checked.
            if (editTextFieldSerum.getText().toString().length() > 0) {
                try {
                    double value = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldSerum.getText().toString()));
                    if (value > serumMax) {
                        editTextFieldSerum.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }
                    if (value < serumMin) {
                        editTextFieldSerum.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException nfe) {
                    editTextFieldSerum.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else if (fieldJsonArray.optJSONObject(0).optBoolean("mandatory")) {
                editTextFieldSerum.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }


            // Same rule for eGFR against template index 1.
            if (editTextFieldeFGR.getText().toString().length() > 0) {
                try {
                    double value = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldeFGR.getText().toString()));
                    if (value > fgrMax) {
                        editTextFieldeFGR.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }
                    if (value < fgrMin) {
                        editTextFieldeFGR.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException nfe) {
                    editTextFieldeFGR.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else if (fieldJsonArray.optJSONObject(1).optBoolean("mandatory")) {
                editTextFieldeFGR.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }


            // Same rule for urine against template index 2.
            if (editTextFieldUrine.getText().toString().length() > 0) {
                try {
                    double value = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldUrine.getText().toString()));
                    if (value > urineMax) {
                        editTextFieldUrine.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }
                    if (value < urineMin) {
                        editTextFieldUrine.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException nfe) {
                    editTextFieldUrine.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else if (fieldJsonArray.optJSONObject(2).optBoolean("mandatory")) {
                editTextFieldUrine.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }


            // Same rule for clearance against template index 3.
            if (editTextClearanceRate.getText().toString().length() > 0) {
                try {
                    double value = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextClearanceRate.getText().toString()));
                    if (value > clearanceMax) {
                        editTextClearanceRate.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }
                    if (value < clearanceMin) {
                        editTextClearanceRate.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException nfe) {
                    editTextClearanceRate.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else if (fieldJsonArray.optJSONObject(3).optBoolean("mandatory")) {
                editTextClearanceRate.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }


            // Even when no field is mandatory, at least one reading must be filled; if all four
            // are empty a toast is shown and no request is sent.
            if (editTextFieldSerum.getText().toString().trim().isEmpty() && editTextFieldeFGR.getText().toString().trim().isEmpty() && editTextFieldUrine.getText().toString().trim().isEmpty() && editTextClearanceRate.getText().toString().trim().isEmpty()) {
                Utils.showToast(this, getString(R.string.err_tracker_enter_atleast_one_field));

                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A running upload blocks the request but leaves canSubmit true, so the user can save
        // again once the upload ends.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));

        } else {
            // canSubmit is cleared before the request starts, so taps during the call reach only
            // the toast in onClickingSaveButton.
            canSubmit = false;
            if (isUpdateProcess)
                updateTRackerData();
            else
                sedData();
        }
    }

    // endregion
}
