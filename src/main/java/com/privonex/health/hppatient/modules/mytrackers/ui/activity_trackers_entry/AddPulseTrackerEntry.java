/*
 * Lets a patient record or edit one pulse reading with its body location, a "tracked during"
 * choice, a date and time, a note and optional attachments, and posts it to the tracker API.
 * onCreate builds the action bar and views, wires the listeners, reads the launch extras and fills
 * the drop-down. An edit passes the existing entry as MODEL, which switches saving from sedData to
 * updateTRackerData. onResume then applies any reading cached by a device or by the Velteren flow
 * and locks the fields it filled. Saving runs validate, then valueValidation against the stored
 * tracker template, then one of the two posts, with canSubmit blocking repeat saves while a
 * request is open. On success the screen sets its result and leaves through setBackButtonOption,
 * and the sync button opens a chooser that leads to device pairing, the health monitor screen or
 * the Velteren call.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AddTrackerConstant;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.UtilsKT;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.DeviceUtils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.polarble.ui.PolarDeviceListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in public fields that the listeners and network callbacks read when they fire,
 * so the values sent are those on screen when save is pressed.
 */
public class AddPulseTrackerEntry extends BaseActivity implements AddTrackerConstant {
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public NumericEditText editTextDate, editTextFieldPulseRate;
    public SquareEditTextExt editTextNote;
    public CentralFileUploadView fileUploadView;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Set to true only by setModelData, that is, when a MODEL extra is present. It picks
     * updateTRackerData over sedData and keeps the sync button hidden in onResume.
     */
    public boolean isUpdateProcess = false;
    /**
     * location starts as "Wrist" to match the radio button that init checks by default. Empty
     * strings stand for extras that were not passed, and TRACKER_ID and MONITORING_PACKAGE_ID are
     * sent as they stand even when empty.
     */
    public String TRACKER_ID = "", ALL_TRACKERS = "",  location = "Wrist", FIELD_TYPE = "", TYPE = "",MONITORING_PACKAGE_ID = "";
    public RadioButtonCustom radioButtonWrist, radioButtonNeck, radioButtonFinger,radioButtonFace;
    public TextViewBase textLocationValue;
    public LinearLayout radiobuttonLO;
    /**
     * Read from the launch extras with false as default; it decides whether the upload view is
     * shown and is passed back in the update result.
     */
    private boolean HAS_ATTACHMENT;

    public BluetoothManager btManager;
    public BluetoothAdapter btAdapter;
    private RelativeLayout btnSyncData;
    /**
     * Holds the device reading cache ("TRACKER_VALUE") after onResume, emptied when unusable, and
     * decides takenFrom; setBackButtonOption reuses it for the "TRACKER_ID" cache.
     */
    private String prefValue = "";
    /**
     * Empty unless the Velteren cache holds a reading; onResume checks it after prefValue to pick
     * takenFrom.
     */
    private String velterenValue = "";
    /**
     * Source of the reading, sent only with a new entry: 1 for manual input, otherwise the value
     * from Utils.linktopBranding or Utils.velterenBranding.
     */
    private int takenFrom;

    private Activity mActivity;
    public ArrayList<DropDownModel> dropTrackedDuringModels;
    private DropDownView dropDownSubType;
    private String strTrackedDuring = "";
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    /**
     * Shared by the permission request, the Bluetooth check and onActivityResult, so each of the
     * three can lead on to the device list.
     */
    public final int REQUEST_CODE_FOR_POLAR = 146;
    /**
     * Id of the selected "tracked during" item, sent as the third field value. It starts as "1",
     * so a new entry preselects the item whose id is "1"; setModelData replaces it with the stored
     * value before setDropDown runs.
     */
    private String strTrackedDuringId = "1";
    public String PAGE = "";
    /**
     * Set from ADD_MISSED_ENTRY; missedEntryId is sent only with a new entry and stays empty
     * otherwise.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";

    /**
     * Each array item has the form "text,id": for an item "A,2" the list shows "A" and choosing it
     * stores id "2". The item whose id equals strTrackedDuringId is shown as the current choice
     * while the list is built.
     */
    private void setDropDown(int trackedDuring, DropDownView dropDownSubType, ArrayList<DropDownModel> dropTrackedDuringModels) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        String[] mMenuItem = getResources().getStringArray(trackedDuring);
        for (String aMenuItem : mMenuItem) {
            DropDownModel dropDownModel = LogBuilderHelper.createDropDownModel(aMenuItem);
            if (strTrackedDuringId.equals(aMenuItem.split(",")[1])) {
                strTrackedDuring = aMenuItem.split(",")[0];
                dropDownSubType.setText(aMenuItem.split(",")[0]);
            }
            dropDownModel.setText(aMenuItem.split(",")[0]);
            dropDownModels.add(dropDownModel);
        }
        // An empty or "0" id means no choice: both values are cleared and the first item's text is
        // shown, but nothing is stored, so an empty string is sent as the field value.
        if (strTrackedDuringId.equals("") || strTrackedDuringId.equals("0")) {
            strTrackedDuring = "";
            strTrackedDuringId = "";
            dropDownSubType.setText(dropDownModels.get(0).getText());
        }
        dropDownSubType.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                // The item's object is cast to String and split again as "text,id" to get both
                // parts.
                strTrackedDuring = ((String) item.getObject()).split(",")[0];
                strTrackedDuringId = ((String) item.getObject()).split(",")[1];
                // The test is on the text part, so only an item whose text is "0" clears both
                // values and sends an empty id.
                if (strTrackedDuring.equals("0")) {
                    strTrackedDuring = "";
                    strTrackedDuringId = "";
                }
                dropDownSubType.setText(item.getText());
            }
        });
    }

    /**
     * Must run after setUpActionBar and init, because it writes the title and the views, and after
     * setAction, so that removing the date click listener for a missed entry sticks.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this,FIELD_TYPE));
                TYPE = FIELD_TYPE;
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // FIELD_TYPE is forced to "Pulse" after the title was built from the passed TYPE. It
            // is the key used in the tracker template and in JsonString.sendJson, while TYPE keeps
            // the passed value for navigation and for the Velteren call.
            FIELD_TYPE = "Pulse";
            if (getIntent().getExtras().getString("PAGE") != null) {
                PAGE = getIntent().getExtras().getString("PAGE");
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // An existing entry means edit mode: setModelData fills the views and sets
            // isUpdateProcess.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // setModelData already wrote the date from the recorded date and time in
                // milliseconds. When getDateCreated is non-empty this replaces it with the
                // recorded date joined to getRecordedTimeTimezone, converted from "dd MMM yyyy
                // hh:mm a" to the screen pattern "dd/MMM/yyyy hh:mm a".
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder dateBuilder = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, dateBuilder, " ");
                    editTextDate.setText(Utils.formatDate(dateBuilder
                            .append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            // The missed-entry date arrives as "dd MMM yyyy hh:mm a" and replaces the current time
            // that init put in the field.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    // A missed entry keeps its given date, so the date picker is disabled
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Wrist is checked before setAction adds the listeners, and location already holds "Wrist".
     * The date starts at the current time in the screen pattern "dd/MMM/yyyy hh:mm a", which
     * validate and both posts parse back.
     */
    public void init() {
        fileUploadView = findViewById(R.id.fileUploadView);
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        saveButton = findViewById(R.id.saveButton);
        editTextNote = findViewById(R.id.editTextNotes);
        editTextFieldPulseRate = findViewById(R.id.editTextFieldPulseRate);
        radioButtonWrist = findViewById(R.id.radioButtonWrist);
        radioButtonNeck = findViewById(R.id.radioButtonNeck);
        radioButtonFinger = findViewById(R.id.radioButtonFinger);
        radioButtonFace=findViewById(R.id.radioButtonFace);
        radioButtonWrist.setChecked(true);
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        btnSyncData = findViewById(R.id.btnSyncData);
        // btAdapter is kept for the Bluetooth checks in callPOLAR and onRequestPermissionsResult.
        btManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        btAdapter = btManager.getAdapter();
        textLocationValue = findViewById(R.id.textLocationValue);
        radiobuttonLO = findViewById(R.id.radiobuttonLO);
        dropDownSubType = findViewById(R.id.dropDownSubType);
    }

    /**
     * The save icon in the action bar goes through the same onClickingSaveButton gate as the save
     * button, and back goes through processOnBackground like the system back key. The progress
     * view is handed to BaseActivity and to each FetchCachedResponse.
     */
    private void setUpActionBar() {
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
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String query) {
            }
        });
    }

    /**
     * True while no save request is open. valueValidation clears it just before posting, and the
     * response callbacks set it back when a save fails.
     */
    public boolean canSubmit = true;

    /**
     * While a request is open a second press only shows a toast and sends nothing.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * When an attachment is still uploading, leaving needs confirmation in the upload view's
     * dialog; the negative choice keeps the screen open.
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
     * Checks stop at the first failure: missing date, future date (parsed with the screen
     * pattern), empty pulse, and only then the range check. Each failure marks its field through
     * setValidateResult and sends nothing.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().trim().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else {
            if (editTextFieldPulseRate.getText().toString().trim().length() == 0) {
                editTextFieldPulseRate.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            } else {
                valueValidation();
            }
        }
    }

    /**
     * Bounds come from the tracker template in preferences, read from fields[0] of the FIELD_TYPE
     * object. Both tests are strict, so a value equal to a bound passes. With absMin 30 and absMax
     * 220, "250" shows error_value_greater, "20" shows error_value_less and "220" goes on to save.
     */
    public void valueValidation() {
        try {
            String jsonTemplate = AppPreference.getTrackerTemplate(this);
            JSONObject REPORT_JSONOBJ = new JSONObject(jsonTemplate);
            Double absMin = 0.0, absMax = 0.0;
            absMax = Double.parseDouble(REPORT_JSONOBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").optJSONObject(0).optString("absMax"));
            absMin = Double.parseDouble(REPORT_JSONOBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").optJSONObject(0).optString("absMin"));

            double enterdeValue = 0.0D;
            try {
                // The text goes through Utils.stringLocaleToDouble before parsing, so
                // locale-formatted input is read; a result that does not parse shows
                // err_invalid_reading and stops.
                enterdeValue = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldPulseRate.getText().toString()));
            } catch (NumberFormatException ex) {
                editTextFieldPulseRate.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }

            if (enterdeValue > absMax) {
                editTextFieldPulseRate.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                return;
            }
            if (enterdeValue < absMin) {
                editTextFieldPulseRate.setValidateResult(false, getResources().getString(R.string.error_value_less));
                return;
            }

        } catch (JSONException e) {
            // A JSONException while reading the template only logs; the range checks are skipped
            // and the save still goes ahead.
            e.printStackTrace();
        }
        // A pending upload blocks the save without touching canSubmit, so the user can press save
        // again once it is done.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
        } else {
            // Cleared before the request so that repeat saves only show the in-progress toast. It
            // is set back to true on a server error, a false status or an unreadable reply; on
            // success the screen finishes.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    /**
     * Posts a new entry to ADD_TRACKER_ENTRY. The data parameter is the FIELD_TYPE object of the
     * JsonString.sendJson template with fields[0] holding the pulse, fields[1] the location and
     * fields[2] the tracked-during id, plus the note; only that object is sent, not the whole
     * template.
     */
    public void sedData() {
        String attachmentId = "";
        // Attachment ids are joined with commas and the trailing one is cut below: ids 11 and 12
        // give "11,12," and then "11,12"; with no attachments the string stays empty.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + attachImageModel.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {

            print.v("VALUE", "28Jan2016 In if");

            // Drop the trailing separator
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }

        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);


        JSONObject responseJsonObject = null;
        try {
            responseJsonObject = new JSONObject(JsonString.sendJson);
            // The pulse is sent as the locale-converted string from Utils.stringLocaleToDouble,
            // the same form that valueValidation parsed.
            responseJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldPulseRate.getText().toString()));
            responseJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            responseJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuringId);
            responseJsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] parameterName = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        // Names and values pair by position, so both arrays must be changed together. trackerId is
        // always "-1" for a new entry, the date is the screen text turned into milliseconds, and
        // takenFrom and missedEntryId come from onResume and getExtras.
        String[] values = {"-1", TRACKER_ID, responseJsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), takenFrom + "",missedEntryId,MONITORING_PACKAGE_ID};
        // Logs each pair with the token masked.
        for (int i = 0; i < parameterName.length; i++) {
            print.v("VALUE", "02Nov2015 Name " + parameterName[i] + " VAlue "
                    + ("token".equals(parameterName[i]) ? "****" : values[i]));
        }
        // responseFromCache only logs, so only a live reply can finish the screen or let the user
        // save again.
        fetchCachedResponse.postResponse(parameterName, values, 1, new FetchCachedResponse.FindCachedResponse() {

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
                    // On status true the result is RESULT_OK with an empty intent and
                    // setBackButtonOption leaves the screen; a false status or a reply that does
                    // not parse as JSON sets canSubmit back to true.
                    if (jsonObject.has("status")) {
                        boolean status = jsonObject.optBoolean("status");
                        if (status) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddPulseTrackerEntry.this);
                            AddPulseTrackerEntry.this.setResult(RESULT_OK, new Intent());
                            setBackButtonOption();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }

    /**
     * Posts an edit to UPDATE_TRACKER_ENTRY with the same data object as sedData, keyed by the
     * model's id. It sends no takenFrom or missedEntryId, and the attachment list goes as
     * updateAttachmentid.
     */
    public void updateTRackerData() {

        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            // Here the comma goes before each id after the first, so "" becomes "11" and then
            // "11,12", the same result as sedData without the trim.
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + attachImageModel.getAttachmentId();
        }
        print.d("VALUE","02Nov2015 Attachment Id = "+attachmentId);

        JSONObject JSONOBJ = null;
        try {
            JSONOBJ = new JSONObject(JsonString.sendJson);
            JSONOBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this, editTextFieldPulseRate.getText().toString()));
            JSONOBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", location);
            JSONOBJ.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", strTrackedDuringId);
            JSONOBJ.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        String[] parameterName = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        // Names and values pair by position, as in sedData.
        String[] values = {individualTrackerLogModel.getId(), TRACKER_ID, JSONOBJ.optJSONObject(FIELD_TYPE).toString(),attachmentId, DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(),MONITORING_PACKAGE_ID};
        for (int i = 0; i < parameterName.length; i++) {
            print.v("VALUE", "02Nov2015 Name " + parameterName[i] + " VAlue "
                    + ("token".equals(parameterName[i]) ? "****" : values[i]));
        }
        // As with a new entry, only the live reply is handled; it goes to
        // setUpdatedResponseInModel, and a network error lets the user save again.
        fetchCachedResponse.postResponse(parameterName, values, 1, new FetchCachedResponse.FindCachedResponse() {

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
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }

    /**
     * Sets isUpdateProcess first, so an edit always saves through updateTRackerData even when the
     * stored JSON fails to parse. The stored item response holds the entry, whose "data.fields"
     * array is walked by label.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject != null) {
                JSONArray dataArray = jsonObject.optJSONArray("fields");
                for (int j = 0; j < dataArray.length(); j++) {
                    JSONObject jObject = dataArray.optJSONObject(j);
                    if (jObject.optString("label").equalsIgnoreCase("Pulse")) {
                        // Once their labels are found, the pulse and location values are read from
                        // positions 0 and 1 of the array, while TrackedDuring takes its value from
                        // the matched object itself.
                        editTextFieldPulseRate.setText(dataArray.optJSONObject(0).optString("value"));
                    } else if (jObject.optString("label").equalsIgnoreCase("Location")) {
                        // Wrist, Neck and Face are matched ignoring case; any other value,
                        // including an empty one, selects Finger.
                        if (dataArray.optJSONObject(1).optString("value").equalsIgnoreCase("Wrist")) {
                            radioButtonWrist.setChecked(true);
                            radioButtonNeck.setChecked(false);
                            radioButtonFinger.setChecked(false);
                            location = "Wrist";
                        } else if (dataArray.optJSONObject(1).optString("value").equalsIgnoreCase("Neck")) {
                            radioButtonWrist.setChecked(false);
                            radioButtonNeck.setChecked(true);
                            radioButtonFinger.setChecked(false);
                            location = "Neck";
                        } else if (dataArray.optJSONObject(1).optString("value").equalsIgnoreCase("Face")) {
                            radioButtonWrist.setChecked(false);
                            radioButtonNeck.setChecked(false);
                            radioButtonFinger.setChecked(false);
                            radioButtonFace.setChecked(true);
                            location = "Face";
                        }
                        else {
                            radioButtonWrist.setChecked(false);
                            radioButtonNeck.setChecked(false);
                            radioButtonFinger.setChecked(true);
                            location = "Finger";
                        }
                    } else if (jObject.optString("label").equalsIgnoreCase("TrackedDuring")) {
                        // Stored before onCreate calls setDropDown, so the drop-down preselects
                        // this id.
                        strTrackedDuringId = jObject.optString("value");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The recorded date and time are separate millisecond values joined into the screen
        // pattern; getExtras may replace this text right after.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy")+" "+Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> list = new ArrayList<>();
        // Existing attachments become non-temporary images that carry their id, title and download
        // URL, so the upload view shows them as already uploaded.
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

    /**
     * Copies the server's updated entry into the model that is returned to the caller. Each entry
     * value is copied only when Utils.checkHasOrNull accepts it; otherwise the model keeps its old
     * value. Any exception is swallowed and canSubmit is set back to true.
     */
    private void setUpdatedResponseInModel(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("status")) {
                boolean status = jsonObject.optBoolean("status");
                if (status) {
                    TrackerUtils.showPositiveSuccessNotification(responseString, this);
                    // Without an "entry" object the model keeps all its old values, but the result
                    // is still set and the screen still leaves.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        jsonObject = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(jsonObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(jsonObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(jsonObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jsonObject.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(jsonObject, "data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(data, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }
                            if (Utils.checkHasOrNull(data, "fields")) {
                                JSONArray fields = data.optJSONArray("fields");
                                // Only a two-item fields array updates the display text and unit:
                                // the text becomes fields[0]'s value plus " bpm " and the unit
                                // fields[1]'s value. Any other length keeps the old ones.
                                if (fields.length() == 2) {
                                    JSONObject values = fields.getJSONObject(0);
                                    JSONObject units = fields.getJSONObject(1);
                                    individualTrackerLogModel.setData(values.optString("value") + " bpm ");
                                    individualTrackerLogModel.setDataUnit(units.optString("value"));
                                }
                            }
                            // The whole entry, not just its data, is stored, so a later
                            // setModelData on this model finds the fields under "data".
                            individualTrackerLogModel.setEntrieItemResponse(jsonObject.toString());
                        }
                        // Whenever an entry is present the attachment list is replaced, so a reply
                        // without "attachments" leaves the model with none.
                        ArrayList<Attachments> attachments = new ArrayList<>();
                        JSONArray attachmentArray = jsonObject.optJSONArray("attachments");
                        if (attachmentArray != null) {
                            for (int k = 0; k < attachmentArray.length(); k++) {
                                JSONObject jsonObjectAttachment = attachmentArray.getJSONObject(k);
                                Attachments attachment = new Attachments();
                                attachment.setId(jsonObjectAttachment.optString("id"));
                                attachment.setTitle(jsonObjectAttachment.optString("title"));
                                attachment.setUrl(Utils.attachmentLink(this, jsonObjectAttachment.optString("trackerLink"), individualTrackerLogModel.getId(), jsonObjectAttachment.optString("id"), "TRACKER"));
                                attachments.add(attachment);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachments);
                    }
                    // The updated model and the HAS_ATTACHMENT flag go back to the caller as
                    // extras before the screen leaves.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    setBackButtonOption();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }

    /**
     * Must run before getExtras, which may remove the date click listener for a missed entry.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddPulseTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {

                    @Override
                    public void saveClicked(String dateInMilis, String dateTime) {
                        // The picker returns the date as "dd-MM-yyyy HH:mm", which is converted to
                        // the screen pattern. A future date is still shown but flagged, and
                        // validate rejects it again on save.
                        editTextDate.setText(Utils.formatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(dateTime, "dd-MM-yyyy HH:mm")) {

                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                dateAndTimePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                dateAndTimePickerDialog.show();
            }
        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });

        // The four location buttons are kept exclusive by hand: checking one unchecks the other
        // three and sets location. Unchecking does nothing, so location keeps the last checked
        // value.
        radioButtonWrist.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonNeck.setChecked(!isChecked);
                    radioButtonFinger.setChecked(!isChecked);
                    radioButtonFace.setChecked(!isChecked);
                    location = "Wrist";
                }
            }
        });

        radioButtonNeck.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonWrist.setChecked(!isChecked);
                    radioButtonFinger.setChecked(!isChecked);
                    radioButtonFace.setChecked(!isChecked);
                    location = "Neck";
                }
            }
        });

        radioButtonFinger.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonWrist.setChecked(!isChecked);
                    radioButtonNeck.setChecked(!isChecked);
                    radioButtonFace.setChecked(!isChecked);
                    location = "Finger";
                }
            }
        });

        radioButtonFace.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonWrist.setChecked(!isChecked);
                    radioButtonNeck.setChecked(!isChecked);
                    radioButtonFinger.setChecked(!isChecked);
                    location = "Face";
                }
            }
        });

        // Opens the device chooser; onResume hides this button for edits and for readings taken
        // from a device.
        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDevice();
            }
        });
    }

    /**
     * Reads the "TRACKER_ID" entry cache, which readFromHealthMonitor sets to "8". When that cache
     * and PAGE are both empty it opens IndividualTrackerLogWithGraph for this TYPE on a cleared
     * task and finishes the listed screens. In every case this screen then finishes.
     */
    public void setBackButtonOption() {
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");
        if (prefValue.equals("") && PAGE.equals("")) {
            Intent intent = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
            intent.putExtra("TYPE", TYPE);
            intent.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
            // The tracker id passed on is the fixed "8", not TRACKER_ID.
            intent.putExtra("TRACKER_ID", "8");
            intent.putExtra("HAS_ATTACHMENT", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            mActivity.finish();
            if (TrackerDetailViewWithHistory.activity != null) {
                TrackerDetailViewWithHistory.activity.finish();
            }
            HealthMonitorTrackerEntry.mActitviy.finish();
            HealthSelectTracker.mActivity.finish();
        }
        finish();
    }

    /**
     * Handles only REQUEST_CODE_FOR_POLAR. If no result came back or the first permission was
     * refused, the enable-permission dialog is shown; if the first was granted but a later one
     * refused, only a log line is written. With all granted the device list opens once Bluetooth
     * is on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        print.v("LOG", "29Sep2016 " + permissions);

        if (requestCode == REQUEST_CODE_FOR_POLAR) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean permOK = true;
                for (int i : grantResults) {
                    print.e("BLUETOOTH", "POLAR grantResults: " + i);
                    if (i == PackageManager.PERMISSION_DENIED) {
                        permOK = false;
                        break;
                    }
                }

                if (permOK) {
                    print.e("BLUETOOTH", "POLAR permission OK");
                    // The same request code is passed to the Bluetooth check, and onActivityResult
                    // opens the device list when that code comes back with RESULT_OK.
                    if (Utils.isBluetoothAdapterEnabled(AddPulseTrackerEntry.this, btAdapter, REQUEST_CODE_FOR_POLAR)) {
                        startActivity(new Intent(this, PolarDeviceListActivity.class));
                    }
                } else {
                    print.e("BLUETOOTH", "POLAR permission denied");
                }
            } else {
                UtilsKT.Companion.showEnablePermissionDialog(this, false);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the upload view first, whatever the request code, so picked files
        // reach it before the device check below.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FOR_POLAR && resultCode == AddPulseTrackerEntry.RESULT_OK) {
            startActivity(new Intent(this, PolarDeviceListActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Order matters: the action bar must exist before getExtras sets its title, init must find the
     * views before anything writes them, setAction must come before getExtras, and setDropDown
     * must follow it to preselect a stored tracked-during id. The upload view is shown only when
     * HAS_ATTACHMENT was passed as true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras();
        setDropDown(R.array.menu_heartrate_trackedduring, dropDownSubType,dropTrackedDuringModels);
        editTextFieldPulseRate.requestFocus();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);


    }

    /**
     * Runs on each return to the screen, including after the health monitor and Velteren flows,
     * and rereads both reading caches.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The device cache is read as "reading##milliseconds"; both parts must be non-empty to
        // fill the reading and date and lock the reading field. A cache holding 72 and a
        // millisecond time puts 72 in the field and that time, in the screen pattern, in the date.
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_VALUE");
        String[] getSeparatedValues = prefValue.split("##");
        if (!getSeparatedValues[0].equals("") && !getSeparatedValues[1].equals("")) {
            editTextFieldPulseRate.setText(getSeparatedValues[0]);
            editTextDate.setText(Utils.getDateFromMilliSeconds(getSeparatedValues[1], "dd/MMM/yyyy hh:mm a"));
            btnSyncData.setVisibility(View.GONE);
            editTextFieldPulseRate.setEnabled(false);
        } else {
            prefValue = "";
        }

        // The Velteren cache is read as "value##…##date text". Part 0 is the reading and part 2 is
        // shown as the date as it stands. It is applied after the device cache, so its reading
        // wins when both are present. It also fixes the location to Face and hides the location
        // choice.
        velterenValue = AppPreference.getVelterenCache(mActivity, "VELTEREN_VALUE");
        String[] getVelterenValues = velterenValue.split("##");
        if (!getVelterenValues[0].equals("")) {
            editTextFieldPulseRate.setText(getVelterenValues[0]);
            btnSyncData.setVisibility(View.GONE);
            editTextFieldPulseRate.setEnabled(false);
            radiobuttonLO.setVisibility(View.GONE);
             location = "Face";
            textLocationValue.setText(getString(R.string.add_tracker_face));
            editTextDate.setText(getVelterenValues[2]);
            // The measured reading belongs to its recorded time, so the date can not be changed
            editTextDate.setEnabled(false);
            relDateTop.setClickable(false);

        } else {
            velterenValue = "";
        }

        // takenFrom follows the device cache first, then the Velteren cache, else 1; when both
        // caches are set the Velteren reading is shown but takenFrom comes from the device cache.
        if (!prefValue.equals("")) {
            takenFrom =   Utils.linktopBranding();
        } else {
            if (velterenValue.equals("")) {
                takenFrom = 1;
            } else {
                takenFrom = Utils.velterenBranding();
            }
        }
        // Only a new manual entry offers syncing from a device
        if(!(takenFrom==1) || isUpdateProcess){
            btnSyncData.setVisibility(View.GONE);
        }
        BaseActivity.disableReadFrom(btnSyncData);
    }

    @Override
    public String getActivityId() {
        return "AddPulseTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pulse_rate_entry_ui;
    }

    /**
     * Location services must be on before a Bluetooth scan, otherwise the GPS alert is shown. If
     * the scan permissions are missing, checkNeededPermissions asks for them and the flow
     * continues in onRequestPermissionsResult; otherwise the Bluetooth check runs and the device
     * list opens.
     */
    private void callPOLAR() {
        if (Utils.isLocationEnabled(AddPulseTrackerEntry.this)) {
            if (checkNeededPermissions(AddPulseTrackerEntry.this, Utils.getNeededPermissionsForBluetoothScan(), (REQUEST_CODE_FOR_POLAR))) {
                if (Utils.isBluetoothAdapterEnabled(AddPulseTrackerEntry.this, btAdapter, REQUEST_CODE_FOR_POLAR))
                    startActivity(new Intent(this, PolarDeviceListActivity.class));
            }
        } else
            Utils.buildAlertMessageNoGps(AddPulseTrackerEntry.this);

    }

    /**
     * Kept in a field so that the dialog's click handler reads the same array that was shown.
     */
    public CharSequence[] items = null;

    /**
     * The heart monitor option is always listed first; the others depend on device and Velteren
     * status. A choice is matched by its text, so the branches are tried in the order shown.
     */
    private void selectDevice() {

        boolean isDeviceAvailable = BaseActivity.readDeviceStatus();
        boolean hasVelteren = BaseActivity.readVelterenStatus(mActivity);
        String linkTopBroand = Utils.linktopTextBranding(mActivity, false);
        // The branded health monitor entry is offered only when readDeviceStatus is true, and the
        // Velteren entry only when readVelterenStatus is true.
        if (hasVelteren && isDeviceAvailable) {
            items = new CharSequence[]{getResources().getString(R.string.device_heartmonitor_header), linkTopBroand, getResources().getString(R.string.velteren_ai)};
        } else if (hasVelteren) {
            items = new CharSequence[]{getResources().getString(R.string.device_heartmonitor_header), getResources().getString(R.string.velteren_ai)};
        } else if (isDeviceAvailable) {
            items = new CharSequence[]{getResources().getString(R.string.device_heartmonitor_header), linkTopBroand};
        } else {
            items = new CharSequence[]{getResources().getString(R.string.device_heartmonitor_header)};
        }

        if (items != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.select_device));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals(getResources().getString(R.string.device_heartmonitor_header))) {
                        callPOLAR();
                    } else if (items[item].equals(getResources().getString(R.string.velteren_ai))) {
                        // Passes TRACKER_ID and the title text built from TYPE.
                        DeviceUtils.callVelteren(AddPulseTrackerEntry.this, TRACKER_ID, Utils.getTracker(mActivity,TYPE));
                    } else if (items[item].equals(linkTopBroand)) {
                        readFromHealthMonitor();
                    }
                }
            });
            builder.show();
        } else {
            callPOLAR();
        }
    }


    /**
     * Sets the "TRACKER_ID" entry cache to "8" before leaving; while that cache is set,
     * setBackButtonOption only finishes this screen. It then opens HealthMonitorTrackerEntry for
     * the "Health Monitor" type with tracker id "73".
     */
    private void readFromHealthMonitor() {
        AppPreference.setSingleFieldTrackerEntryTextCache("8", mActivity, "TRACKER_ID");
        Intent intent = new Intent(mActivity, HealthMonitorTrackerEntry.class);
        intent.putExtra("NAVIGATION_FROM", 1);
        intent.putExtra("TYPE", "Health Monitor");
        intent.putExtra("TRACKER_ID", "73");
        intent.putExtra("HAS_ATTACHMENT", true);
        // onActivityResult handles this code only through the upload view; onResume runs on return
        // and rereads the caches.
        startActivityForResult(intent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);

    }


}
