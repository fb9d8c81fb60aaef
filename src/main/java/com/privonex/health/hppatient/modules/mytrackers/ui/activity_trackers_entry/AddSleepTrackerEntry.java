/*
 * Records a new sleep log entry or edits an existing one, holding bed time, wake time, a sleep
 * quality, a note and attachments. onCreate sets up the action bar, binds the views with default
 * times and wires the listeners before it reads the intent extras, so the extras can overwrite
 * those defaults and clear the bed-time click listener. A serialized model in the extras switches
 * the screen to update mode and fills the form from it. Saving passes the canSubmit gate into
 * validate, which posts an add or update request built from a JSON template; on success the
 * activity sets RESULT_OK and finishes.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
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
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSleepTrackerEntry extends BaseActivity {


    /**
     * Read from the extras in getExtras; it decides whether the upload view is shown and is sent
     * back in the result intent after an update.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Progress bar taken from the action bar and handed to every request built here.
     */
    public View progressViewLayout;
    public RipplesButton saveButton;
    public RelativeLayout relDateTop, timeToBedTop, wakeUpTimeTop;
    public SquareEditTextExt editTextNote;
    public CentralFileUploadView fileUploadView;
    public NumericEditText editTextFieldTimeToBed, editTextFieldWakeUpTime;
    /**
     * Stays null in add mode; it is set only when a MODEL extra is passed, and updateTRackerData
     * reads its id.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;


    public RadioButtonCustom radioButtonRestful, radioButtonGood, radioButtonDisturbed;

    /**
     * Key of the sleep object inside the JSON template; getExtras sets it to "Sleep" whenever
     * extras are present.
     */
    public String FIELD_TYPE = "";

    /**
     * Sent as the trackableId parameter of both requests.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Starts as "Good" to match the radio button checked in init; the radio listeners and
     * setModelData change it, and it is sent as the fifth template field.
     */
    public String sleepType = "Good";
    /**
     * Set only by setModelData; validate uses it to choose between the update request and the add
     * request.
     */
    public boolean isUpdateProcess = false;
    /**
     * Sent as the packageId parameter of both requests.
     */
    public String MONITORING_PACKAGE_ID = "";
    public CustomActionBar actionBar;
    /**
     * When true, getExtras fixes the bed time from the passed date and time and keeps the passed
     * missed-entry id.
     */
    public boolean addMissedEntry = false;
    /**
     * Empty unless a missed entry id was passed; sent as missedEntryId by the add request only.
     */
    public String missedEntryId = "";

    @Override
    public int getLayoutResourceId() {
        // Layout holding the view ids that init looks up.
        return R.layout.activity_sleeep_tracker_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar has to exist before getExtras, which writes the tracker title into it.
        setUpActionBar();
        init();

        setAction();

        getExtras();
        // Runs after getExtras because HAS_ATTACHMENT is only known once the extras have been
        // read.
        fileUploadView.setVisibility(HAS_ATTACHMENT?View.VISIBLE:View.GONE);
    }

    public void init() {
        fileUploadView = (CentralFileUploadView)findViewById(R.id.fileUploadView);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        timeToBedTop = (RelativeLayout) findViewById(R.id.timeToBedTop);
        wakeUpTimeTop = (RelativeLayout) findViewById(R.id.wakeUpTimeTop);
        editTextFieldTimeToBed = (NumericEditText) findViewById(R.id.editTextFieldTimeToBed);
        editTextFieldWakeUpTime = (NumericEditText) findViewById(R.id.editTextFieldWakeUpTime);

        radioButtonRestful = (RadioButtonCustom) findViewById(R.id.radioButtonRestful);
        radioButtonGood = (RadioButtonCustom) findViewById(R.id.radioButtonGood);
        radioButtonDisturbed = (RadioButtonCustom) findViewById(R.id.radioButtonDisturbed);
        // Good is the starting quality, matching the initial value of sleepType.
        radioButtonGood.setChecked(true);

        // Default bed time is 10:00 PM on the day before today and default wake time is 6:00 AM
        // today, so the defaults already pass the wake-after-bed check in validate; for example,
        // opened on the 15th it shows the 14th at 10:00 PM and the 15th at 6:00 AM.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.getDateFromMili(Long.parseLong(Utils.getCurrentDateInMilis())));
        calendar.add(Calendar.DATE, -1);
        // validate and both request builders parse these fields with the pattern dd/MMM/yyyy hh:mm
        // a, so any text written into them must follow that pattern.
        editTextFieldTimeToBed.setText(Utils.convertDateObjectToDateString(calendar.getTime(), "dd/MMM/yyyy") + " " + Utils.setTimeFormat("10:00 PM"));
        editTextFieldWakeUpTime.setText(Utils.getTimeFromMili(Long.parseLong(Utils.getCurrentDateInMilis()), "dd/MMM/yyyy") + " " + Utils.setTimeFormat("6:00 AM"));

    }

    /**
     * Copies the optional extras into fields and views; each string extra is taken only when
     * present, so an absent key leaves its default in place.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The passed TYPE only picks the title text here; the field itself is replaced on
                // the next line.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                print.d("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            FIELD_TYPE = "Sleep";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A passed model means an edit: setModelData fills the form and turns on update mode.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");

                setModelData(individualTrackerLogModel);
                // When the entry has a creation date, the bed-time text is replaced by the
                // recorded date and time in the entry's timezone, converted from dd MMM yyyy hh:mm
                // a to the display pattern.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextFieldTimeToBed.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));

                }
            }
            // Defaults to false when the extra is absent, which hides the upload view.
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);

            // A missed entry has its bed time fixed from the passed date and time, and the bed
            // time row stops responding to clicks.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextFieldTimeToBed.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));

                    timeToBedTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the upload view so it can receive the files picked for
        // attachment.
        fileUploadView.onActivityResultToView(requestCode,resultCode,data);

    }


    /**
     * Builds and posts an add request for a new entry; runs only from validate once every check
     * has passed and canSubmit has been set to false.
     */
    public void sedData() {



        String attachmnetId="";


        // Joins the attachment ids with a comma after each one, so ids 12 and 15 give "12,15,"
        // before the trailing comma is cut below; with no attachments the string stays empty.
        for (AttachImageModel imageModel : fileUploadView.getAttachImages()) {
            print.v("VALUE","28Jan2016 In loop");
            attachmnetId = attachmnetId + imageModel.getAttachmentId() + ",";
        }
        // remove the extra comma
        if(attachmnetId.length()!=0) {
            print.v("VALUE","28Jan2016 In if");
            attachmnetId = attachmnetId.substring(0, attachmnetId.length() - 1);
        }
        print.v("VALUE","28Jan2016 attachmentId "+attachmnetId);
        JSONObject jobj = null;
        try {

            // The template is parsed again on each call, so values written by an earlier call
            // never carry over.
            jobj = new JSONObject(JsonString.sendJson);

            // Fields 0 to 3 split each displayed time into a date and a 24-hour time, so a bed
            // time of 10:30 PM gives "22:30" in field 1 with its day in dd-MM-yyyy in field 0;
            // field 4 takes the quality.
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDateLocale(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDateLocale(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDateLocale(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDateLocale(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            jobj.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        FetchCachedResponse addTrackerResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);

        // Keys and values are paired by index, so both arrays must keep the same order and length;
        // trackerId is sent as "-1" for a new entry and date is taken from the bed-time field.
        String[] arrayParamKey = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        String[] arrayParamValue = {"-1", TRACKER_ID, jobj.optJSONObject(FIELD_TYPE).toString(), attachmnetId, DateToMillisHelper.getMilisecondsFromEditText(editTextFieldTimeToBed,"dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};
        for (int k = 0; k < arrayParamKey.length; k++) {
            // the auth token is kept out of the log
            String loggedValue = "token".equals(arrayParamKey[k]) ? "***" : arrayParamValue[k];
            print.d("VALUE","02Nov2015 Name "+arrayParamKey[k]+" VAlue "+loggedValue);
        }
        // The cache callback only logs; only a live reply is parsed, and a live error re-enables
        // saving.
        addTrackerResponse.postResponse(arrayParamKey, arrayParamValue, 1, new FetchCachedResponse.FindCachedResponse() {


            @Override
            public void responseFromCache(String successResponse) {

                print.d("VALUE", "02Nov2015 successResponse " + successResponse);

            }

            @Override
            public void responseFromLive(String successResponse) {


                print.d("VALUE", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);


            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
            // A true status shows the success notification, sets RESULT_OK with an empty intent
            // and closes the screen; a false status or a reply that fails to parse re-enables
            // saving.
            private void parseApiResponse(String successResponse) {
                try {

                    JSONObject jsonObjectRaw = new JSONObject(successResponse);
                    if (jsonObjectRaw.has("status")) {
                        boolean status = jsonObjectRaw.optBoolean("status");
                        if (status) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse,AddSleepTrackerEntry.this);
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        }else{
                            canSubmit = true;
                        }
                    }
                }catch (Exception e){
                    canSubmit = true;

                }
            }
        });

    }

    /**
     * Builds and posts an update request for the entry held in individualTrackerLogModel, filling
     * the same template fields as sedData.
     */
    public void updateTRackerData() {


        String attachmentStr = "";

        for (AttachImageModel imageModel : fileUploadView.getAttachImages()) {
            // A comma is added before an id only when the string already holds one, so ids 12 and
            // 15 give "12,15" with no trailing comma to cut.
            attachmentStr = attachmentStr + (attachmentStr.trim().isEmpty() ? "" : ",") + imageModel.getAttachmentId();
        }

        print.d("VALUE","02Nov2015 Attachment Id = "+attachmentStr);
        JSONObject jobj = null;
        try {

            jobj = new JSONObject(JsonString.sendJson);
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.formatDateLocale(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.formatDateLocale(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDateLocale(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDateLocale(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jobj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            jobj.optJSONObject(FIELD_TYPE).put("note",editTextNote.getText());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        FetchCachedResponse updateApiResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Unlike the add request, this one names the entry by its id, sends the attachment list as
        // updateAttachmentid and carries no missedEntryId.
        String[] arrayParamKey = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] arrayParamValue = {individualTrackerLogModel.getId(), TRACKER_ID, jobj.optJSONObject(FIELD_TYPE).toString(), attachmentStr, DateToMillisHelper.getMilisecondsFromEditText(editTextFieldTimeToBed,"dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        for (int k = 0; k < arrayParamKey.length; k++) {
            // the auth token is kept out of the log
            String loggedValue = "token".equals(arrayParamKey[k]) ? "***" : arrayParamValue[k];
            print.d("VALUE","02Nov2015 Name "+arrayParamKey[k]+" VAlue "+loggedValue);
        }
        updateApiResponse.postResponse(arrayParamKey, arrayParamValue, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                print.d("VALUE", "02Nov2015 successResponse " + successResponse);
            }

            @Override
            public void responseFromLive(String successResponse) {
                print.d("VALUE", "02Nov2015 successResponse " + successResponse);
                parseApiResponse(successResponse);

            }
            private void parseApiResponse(String successResponse) {
                // The update reply is handled by setUpdatedResponseInModel, which also refreshes
                // the model before returning it.
                setUpdatedResponseInModel(successResponse);
            }
            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, marking only that field: bed time
     * present, bed time not in the future, wake time present, wake time not in the future, wake
     * time not before bed time.
     */
    public void validate(){
        Utils.hideSoftKeyboard(AddSleepTrackerEntry.this);
        if (editTextFieldTimeToBed.getText().toString().length() == 0) {
            editTextFieldTimeToBed.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));

        } else if (Utils.checkIsFutureDate(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a")) {


            editTextFieldTimeToBed.setValidateResult(false, getResources().getString(R.string.error_text_future_date));

        } else if (editTextFieldWakeUpTime.getText().toString().length() == 0) {
            editTextFieldWakeUpTime.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (Utils.checkIsFutureDate(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) {

            editTextFieldWakeUpTime.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else {

            // mili1 is the wake time and mili2 the bed time; equal times pass, so a zero-length
            // sleep is accepted.
            long mili1 = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a"));
            long mili2 = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a"));

            if (mili1 < mili2) {
                editTextFieldWakeUpTime.setValidateResult(false, getResources().getString(R.string.error_text_1_date_less_than_2_dsate));
            } else {
                // While an attachment is still uploading, saving is refused with a toast and
                // canSubmit stays true, so the user can try again later.
                if(fileUploadView.isImageUploading()){
                    Utils.showToast(this,getString(R.string.err_upload_incomplete));
                    return;
                }
                // Cleared before the request goes out so a second tap cannot send it twice;
                // onClickingSaveButton shows a toast while it is false.
                canSubmit = false;
                if (isUpdateProcess) {
                    updateTRackerData();
                } else {
                    sedData();
                }
            }
        }
    }

    public void setAction() {

        timeToBedTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker hands back dateTime as dd-MM-yyyy HH:mm, which is converted to the
                // display pattern; a future time is kept in the field but marked invalid right
                // away.
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddSleepTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String dateTime) {


                        editTextFieldTimeToBed.setText(Utils.formatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        if (Utils.checkIsFutureDate(dateTime, "dd-MM-yyyy HH:mm")) {
                            editTextFieldTimeToBed.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // A transparent window background, so only the dialog's own layout is drawn.
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();


            }
        });

        wakeUpTimeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same handling as the bed-time picker, applied to the wake-up field.
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddSleepTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String dateTime) {
                        editTextFieldWakeUpTime.setText(Utils.formatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        if (Utils.checkIsFutureDate(dateTime, "dd-MM-yyyy HH:mm")) {
                            editTextFieldWakeUpTime.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();


            }
        });

        // The save button and the action bar's main menu button both go through
        // onClickingSaveButton.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickingSaveButton();

            }
        });

        // The three buttons are kept exclusive by hand: checking one sets sleepType and unchecks
        // the other two.
        radioButtonRestful.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    sleepType = "Restful";
                    radioButtonGood.setChecked(!checked);
                    radioButtonDisturbed.setChecked(!checked);
                } else {
                    sleepType = "Good";
                    radioButtonGood.setChecked(true);
                }
            }
        });
        radioButtonGood.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    sleepType = "Good";
                    radioButtonRestful.setChecked(!checked);
                    radioButtonDisturbed.setChecked(!checked);
                } else {
                    sleepType = "Restful";
                    radioButtonRestful.setChecked(true);
                }
            }
        });
        radioButtonDisturbed.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    sleepType = "Disturbed";
                    radioButtonRestful.setChecked(!checked);
                    radioButtonGood.setChecked(!checked);
                } else {
                    sleepType = "Good";
                    radioButtonGood.setChecked(true);
                }

            }
        });
    }



    /**
     * Validation, and with it a request, starts only when no earlier request is still waiting for
     * its reply.
     */
    private void onClickingSaveButton() {
        if(canSubmit) {
            validate();
        }else{
            Utils.showToast(this,getString(R.string.info_server_call_in_progress));
        }

    }

    @Override
    public String getActivityId() {
        return "AddSleepTrackerEntry";
    }


    /**
     * Back does not call the superclass directly; processOnBackground decides whether the screen
     * may close.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();


    }

    /**
     * With no upload running the screen closes at once; during an upload a dialog asks first,
     * where the positive button closes the screen and the negative one keeps it open.
     */
    private void processOnBackground() {
        if(fileUploadView.isImageUploading()){
            fileUploadView.showDialog(this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        }else{
            finish();
        }
    }

    /**
     * Turns on update mode first, then reads the entry's stored response, whose data.fields array
     * holds bed date, bed time, wake date, wake time and quality at indexes 0 to 4.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            JSONObject jobj = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            jobj = jobj.optJSONObject("data");
            if (jobj != null) {
                JSONArray jarr = jobj.optJSONArray("fields");
                // Each pair is read only when the array is long enough, and its date and time are
                // joined and converted from dd-MM-yyyy HH:mm to the display pattern.
                if (jarr.length() > 1) {
                    editTextFieldTimeToBed.setText(Utils.formatDate(jarr.optJSONObject(0).optString("value") + " " + jarr.optJSONObject(1).optString("value"), "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
                if (jarr.length() > 3) {
                    editTextFieldWakeUpTime.setText(Utils.formatDate(jarr.optJSONObject(2).optString("value") + " " + jarr.optJSONObject(3).optString("value"), "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
                if (jarr.length() > 4) {
                    JSONObject jresult = jarr.optJSONObject(4);

                    // The quality is taken only when field 4 is labelled Sleep Quality; any value
                    // other than Good or Disturbed checks Restful.
                    if (jresult.optString("label").equalsIgnoreCase("Sleep Quality")) {
                        sleepType = jresult.optString("value");
                        if (jresult.optString("value").equalsIgnoreCase("Good")) {
                            radioButtonGood.setChecked(true);
                            radioButtonRestful.setChecked(false);
                            radioButtonDisturbed.setChecked(false);
                        } else if (jresult.optString("value").equalsIgnoreCase("Disturbed")) {
                            radioButtonDisturbed.setChecked(true);
                            radioButtonGood.setChecked(false);
                            radioButtonRestful.setChecked(false);
                        } else {
                            radioButtonRestful.setChecked(true);
                            radioButtonGood.setChecked(false);
                            radioButtonDisturbed.setChecked(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        ArrayList<AttachImageModel> resultList  = new ArrayList<AttachImageModel>();

        // Each stored attachment becomes a non-temporary upload-view item marked ON_ATTACHMENTS,
        // so the upload view shows it by its download URL.
        for (Attachments item : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attach = new AttachImageModel();
            attach.setAttachmentId(item.getId());
            attach.setImageFilePath(item.getTitle());
            attach.setTYPE("ON_ATTACHMENTS");
            attach.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attach.setDownloadURL(item.getUrl());
            attach.setIsTempImage(false);
            attach.setDefaultErrorIcon(R.drawable.no_image_error);
            resultList.add(attach);
        }
        fileUploadView.setAttachments(resultList);

    }

    /**
     * Runs first in onCreate; besides the title and icons it sets progressViewLayout, which both
     * requests show while they run.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {

                processOnBackground();
            }
        });
    }

    /**
     * Handles the update reply: on a true status it copies the returned entry into
     * individualTrackerLogModel, puts that model and HAS_ATTACHMENT in the result intent, sets
     * RESULT_OK and finishes; a false status or a parse failure re-enables saving.
     */
    private void setUpdatedResponseInModel(String successResponse) {
        try {
            JSONObject jobj = new JSONObject(successResponse);

            if (jobj.has("status")) {
                boolean status = jobj.optBoolean("status");
                if (status) {
                    TrackerUtils.showPositiveSuccessNotification(successResponse,AddSleepTrackerEntry.this);
                    // Each value is copied only when present, so anything the reply leaves out
                    // keeps its earlier value in the model.
                    if (Utils.checkHasOrNull(jobj, "entry")) {
                        JSONObject entryObj = jobj.optJSONObject("entry");

                        if (Utils.checkHasOrNull(entryObj, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entryObj.optString("recordedDate"));
                        if (Utils.checkHasOrNull(entryObj, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entryObj.optString("recordedTime"));
                        if (Utils.checkHasOrNull(entryObj, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(entryObj.optBoolean("isValueBreached", false));

                        if (Utils.checkHasOrNull(entryObj, "data")) {
                            JSONObject dataObj = entryObj.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataObj, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObj.optString("note"));
                            if (Utils.checkHasOrNull(dataObj, "fields")) {
                                JSONArray jarr = dataObj.optJSONArray("fields");
                                // Returned fields use dd-MM-yyyy HH:mm, the same pattern the
                                // request sent.
                                String timeTOBed = jarr.optJSONObject(0).optString("value") + " " + jarr.optJSONObject(1).optString("value");
                                String wakeUpTime = jarr.optJSONObject(2).optString("value") + " " + jarr.optJSONObject(3).optString("value");
                                String dataValueStr = jarr.optJSONObject(4).optString("value");

                                long mili1 = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(timeTOBed, "dd-MM-yyyy HH:mm"));
                                long mili2 = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(wakeUpTime, "dd-MM-yyyy HH:mm"));
                                // Duration is wake minus bed in milliseconds; a bed time of 22:00
                                // and a wake time of 06:00 on the next day give 28,800,000 ms,
                                // eight hours.
                                long mili3 = mili2 - mili1;
                                individualTrackerLogModel.setData(Utils.getTimeFromMili(mili3) + " hours");
                                individualTrackerLogModel.setDataUnit(" of " + dataValueStr + " sleep ");
                            }
                            // The whole entry is stored so a later edit that reopens this model
                            // reads the new data.fields through setModelData.
                            individualTrackerLogModel.setEntrieItemResponse(entryObj.toString());
                        }

                        // The attachment list is rebuilt from the reply, so an entry with no
                        // attachments array leaves the model with an empty list.
                        ArrayList<Attachments> atlist = new ArrayList<>();
                        JSONArray attachmentItems = entryObj.optJSONArray("attachments");
                        if (attachmentItems != null) {
                            for (int j = 0; j < attachmentItems.length(); j++) {
                                JSONObject attachmentObj = attachmentItems.getJSONObject(j);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachmentObj.optString("id"));
                                attachments.setTitle(attachmentObj.optString("title"));
                                // Each attachment URL is built from the tracker link, the entry id
                                // and the attachment id.
                                attachments.setUrl(Utils.attachmentLink(AddSleepTrackerEntry.this, attachmentObj.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentObj.optString("id"), "TRACKER"));
                                atlist.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(atlist);
                    }

                    Intent resultintent = new Intent();
                    resultintent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    resultintent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, resultintent);
                    finish();
                }else{
                    canSubmit = true;
                }
            }
        }catch (Exception e){
            canSubmit = true;
        }
    }

    /**
     * Set to false when a request is sent, and back to true on an error, a false status or a
     * reply that fails to parse.
     */
    public boolean canSubmit = true;

}
