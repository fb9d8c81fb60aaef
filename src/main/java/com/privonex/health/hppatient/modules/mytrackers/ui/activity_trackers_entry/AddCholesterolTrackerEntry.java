/*
 * Lets the user record a new cholesterol reading, or edit an existing one, and posts it to the
 * tracker API. A reading has five values (total, HDL, LDL, triglycerides and VLDL) plus a date, a
 * note and attachments. onCreate finds the views in init and attaches listeners in setAction. It
 * then calls getExtras, which reads the intent, fills the form and switches into update mode when
 * a MODEL is passed, and looks up the user's cholesterol unit. Saving runs through
 * onClickingSaveButton, validate and valueValidation, which check the values against ranges from
 * the stored tracker template; then sedData or updateTRackerData posts the entry. The shared
 * canSubmit flag is cleared while a save or unit-change request is pending and blocks the save
 * path until a response or error sets it again.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout comes from getLayoutResourceId. The action bar's progress view is handed to
 * BaseActivity through setProgressViewLayout, and every request below reuses it.
 */
public class AddCholesterolTrackerEntry extends BaseActivity {
    public Activity activity;
    /**
     * Holds the TYPE extra only long enough to set the title; getExtras then replaces it with
     * "Cholesterol". That value is the key used to look up sendJson, the tracker template and,
     * lowercased with spaces turned into underscores, unitJson.
     */
    public String FIELD_TYPE = "";
    /**
     * Keeps the raw TYPE extra after FIELD_TYPE has been overwritten.
     */
    public String TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set to true only by setModelData. It picks the update endpoint over the add endpoint and
     * hides the unit dropdown.
     */
    public boolean isUpdateProcess = false;
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Display label of the current cholesterol unit, looked up in unitJson by unit id. It is
     * appended to values stored in the model after an update, and it restores the unit labels when
     * a unit change fails.
     */
    public String unitType = "";
    public String MONITORING_PACKAGE_ID = "";
    /**
     * True when the intent asks to fill a missed entry. The date then comes from the intent and
     * cannot be picked, and missedEntryId is sent with the new entry.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";
    public CustomActionBar actionBar;
    public View progressViewLayout;
    /**
     * Gates the save path. It is cleared before a save or unit-change request starts and set again
     * on error, on a false status or on a failed parse.
     */
    public boolean canSubmit = true;
    public ScrollView scrolViewBase;
    public NumericEditText editTextDate;

    public RelativeLayout relDateTop;
    public DropDownView dropDownCholesterolUnit;
    public SquareEditTextExt editTextNote;
    public RipplesButton saveButton;
    public NumericEditText editTextTotalCholesterol, editTextHDL_C, editTextFieldLDL_C,
            editTextTriglyceridesRate, editTextVLDL;
    public SmallTextView textVieweHDL_CUnit, textViewLDL_CUnit,
            textViewTriglyceridesUnit, textViewVLDLUnit, textVieweTotalCholesterol;
    /**
     * These unit ids come from the stored user unit settings, where optInt gives 0 for a missing
     * key. All of them are sent back unchanged in the unit-settings request, so only the
     * cholesterol unit is altered there.
     */
    private int mWeightUnit;
    private int mWaistUnit;
    private int mTemperatureUnit;
    private int mBloodSugarUnit;
    private int mHeightUnit;
    private int mCholesterolUnit;
    private int mBloodKetone;
    private int mUrineGlucose;
    /**
     * Cholesterol unit id as it was when the screen opened. processOnBackground compares it with
     * mCholesterolUnit to tell whether the unit was changed here.
     */
    private int originalUnit;
    /**
     * Read from the intent. It shows or hides the upload view and is returned to the caller after
     * an update.
     */
    private boolean HAS_ATTACHMENT;
    public CentralFileUploadView fileUploadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run before getExtras, which writes into the views it finds. setUpActionBar
        // must also come first, because getExtras sets the action bar title.
        super.onCreate(savedInstanceState);
        activity = AddCholesterolTrackerEntry.this;
        setUpActionBar();

        init();
        setAction();
        getExtras();
        editTextTotalCholesterol.requestFocus();
        // Comes after getExtras because HAS_ATTACHMENT is only read there; before that it is still
        // false.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cholesterol_entry_ui;
    }

    /**
     * Finds every view this screen uses. It pre-fills the date with the current time in
     * "dd/MMM/yyyy hh:mm a", the same pattern that validate and both send methods later parse.
     */
    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        textVieweHDL_CUnit = (SmallTextView) findViewById(R.id.textVieweHDL_CUnit);
        textViewLDL_CUnit = (SmallTextView) findViewById(R.id.textViewLDL_CUnit);
        textViewTriglyceridesUnit = (SmallTextView) findViewById(R.id.textViewTriglyceridesUnit);
        textViewVLDLUnit = (SmallTextView) findViewById(R.id.textViewVLDLUnit);
        textVieweTotalCholesterol = (SmallTextView) findViewById(R.id.textVieweTotalCholesterol);
        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextTotalCholesterol = (NumericEditText) findViewById(R.id.editTextTotalCholesterol);
        editTextHDL_C = (NumericEditText) findViewById(R.id.editTextHDL_C);
        editTextFieldLDL_C = (NumericEditText) findViewById(R.id.editTextFieldLDL_C);
        editTextTriglyceridesRate = (NumericEditText) findViewById(R.id.editTextTriglyceridesRate);
        editTextVLDL = (NumericEditText) findViewById(R.id.editTextVLDL);
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        // The dropdown's items and listener are set in getExtras. Until then it only holds a
        // reference.
        dropDownCholesterolUnit = (DropDownView) findViewById(R.id.dropDownCholesterolUnit);
    }

    /**
     * Does nothing but the final visibility toggle when the intent has no extras. In that case the
     * unit is not looked up and the dropdown gets no items or listener.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(activity, FIELD_TYPE));
                TYPE = FIELD_TYPE;
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // Set after the title so the title can use the passed TYPE, while every JSON lookup
            // below uses the fixed key.
            FIELD_TYPE = "Cholesterol";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A MODEL extra means edit mode. setModelData fills the fields, turns on
            // isUpdateProcess and sets the date from the recorded millisecond values.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // When the model has a creation date, the date set by setModelData is replaced
                // with the timezone-adjusted recorded date and time. That text is parsed as "dd
                // MMM yyyy hh:mm a" and shown in the form's own pattern.
                if (!individualTrackerLogModel.getDateCreated().equals(""))
                    editTextDate.setText(
                            Utils.formatDate(
                                    individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(),
                                    "dd/MMM/yyyy hh:mm a",
                                    "dd MMM yyyy hh:mm a"));
            }

            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            try {
                // unitJson maps each tracker key to an object of unit id to unit label. The user's
                // settings say which unit id is active for each measure.
                JSONObject unitJson = new JSONObject(JsonString.unitJson);
                JSONObject userSettings = new JSONObject(AppPreference.getUserUnitSettings(AddCholesterolTrackerEntry.this));
                print.v("VALUE", "02Feb2015 unitJson " + unitJson);
                print.v("VALUE", "02Feb2015 userSettings " + userSettings);
                mWeightUnit = userSettings.optInt("weight");
                mWaistUnit = userSettings.optInt("waist");
                mTemperatureUnit = userSettings.optInt("temperature");
                mBloodSugarUnit = userSettings.optInt("bloodsugar");
                mHeightUnit = userSettings.optInt("height");
                mCholesterolUnit = userSettings.optInt("cholesterol");
                mBloodKetone = userSettings.optInt("bloodKetone");
                mUrineGlucose = userSettings.optInt("urineGlucose");
                // Captured before any unit change so the back handler can tell whether the unit
                // moved on this screen.
                originalUnit = mCholesterolUnit;

                print.v("VALUE", "02Feb2015 cholesterol ID " + mCholesterolUnit);
                print.v("VALUE", "02Feb2015 FIELD_TYPE  " + FIELD_TYPE);
                // For example, FIELD_TYPE "Cholesterol" gives the key "cholesterol". With a stored
                // unit id of 2, the label is read under the string key "2".
                unitType = unitJson.optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + mCholesterolUnit);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Shows the translated label of the current unit on the dropdown and on all five unit
            // captions.
            changeUnits(Utils.getTracker(activity, unitType));
            // Each resource entry has the form label=id. The model keeps the whole string as its
            // object and shows only the part before "=", so an entry "X=3" is shown as "X" and
            // selects unit id 3.
            ArrayList<DropDownModel> arrayList = new ArrayList<>();
            String[] trackerUnits = getResources().getStringArray(R.array.dropDownCholesterolUnit);
            for (String s : trackerUnits) {
                DropDownModel model = new DropDownModel();
                model.setObject(s);
                s = s.split("=")[0];
                model.setText(s);
                arrayList.add(model);
            }
            dropDownCholesterolUnit.setOnItemSelectedListener(AddCholesterolTrackerEntry.this, arrayList, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel model) {
                    // A missing or non-numeric id leaves selectedUnitID at 0, which the check
                    // below ignores. Picking the unit already in use is ignored as well.
                    int selectedUnitID = 0;
                    try {
                        selectedUnitID = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                    } catch (NumberFormatException e) {

                    }
                    if (selectedUnitID != 0 && selectedUnitID != mCholesterolUnit) {
                        // Disables the dropdown and save button until the unit-settings response
                        // arrives. The labels switch at once, and the error path turns them back
                        // to unitType.
                        dropDownCholesterolUnit.setEnabled(false);
                        saveButton.setEnabled(false);
                        setUnitSettingsUsingToken(unitType, selectedUnitID);
                        changeUnits(((String) model.getObject()).split("=")[0]);
                    }

                }
            });
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            // For a missed entry, the date is fixed from the intent and the picker listener set in
            // setAction is removed, so the date cannot be changed.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a",
                            "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }

        }

        // In edit mode the unit is shown as plain text with no dropdown, so the unit cannot change
        // while an existing entry is edited.
        if (isUpdateProcess) {
            textVieweTotalCholesterol.setVisibility(View.VISIBLE);
            dropDownCholesterolUnit.setVisibility(View.GONE);
        } else {
            dropDownCholesterolUnit.setVisibility(View.VISIBLE);
            textVieweTotalCholesterol.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new entry from the form and posts it to the add endpoint. A true status closes the
     * screen with RESULT_OK.
     */
    public void sedData() {
        String attachmentId = "";
        // Appends each attachment id followed by a comma, then strips the last comma. For example,
        // ids a and b give "a,b," and then "a,b"; with no attachments the string stays empty.
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + model.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);

        JSONObject tracker = null;
        try {
            // sendJson holds the empty payload. Its fields 0 to 4 take total, HDL, LDL,
            // triglycerides and VLDL in that order, each converted from the user's locale format
            // by stringLocaleToDouble.
            tracker = new JSONObject(JsonString.sendJson);
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", (Utils.stringLocaleToDouble(activity, editTextTotalCholesterol.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", (Utils.stringLocaleToDouble(activity, editTextHDL_C.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", (Utils.stringLocaleToDouble(activity, editTextFieldLDL_C.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", (Utils.stringLocaleToDouble(activity, editTextTriglyceridesRate.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", (Utils.stringLocaleToDouble(activity, editTextVLDL.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // keys and values pair up by index. trackerId is "-1" for a new entry, and the date is
        // sent as milliseconds parsed from the form's "dd/MMM/yyyy hh:mm a" text.
        String[] keys = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        String[] values = {"-1", TRACKER_ID, tracker.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a") + "",
                AppPreference.getAuthToken(activity), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};
        // The bound of 10 equals the length of both arrays.
        for (int i = 0; i < 10; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + keys[i] + " VAlue " + ("token".equals(keys[i]) ? "***" : values[i]));
        }
        // Only live responses are acted on. A cached response is logged and changes nothing.
        response.postResponse(keys, values, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String s) {
                print.v("VALUE", "02Nov2015 successResponse " + s);
            }

            @Override
            public void responseFromLive(String s) {
                print.v("VALUE", "02Nov2015 successResponse " + s);
                parseApiResponse(s);
            }

            // A true status shows the success notice, returns RESULT_OK and closes the screen. A
            // false status or an unparsable body sets canSubmit again. A body without a status key
            // leaves canSubmit false.
            private void parseApiResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(s, activity);
                            activity.setResult(RESULT_OK, new Intent());
                            activity.finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }

            // A network or server error sets canSubmit again so the user can retry.
            @Override
            public void responseFromLiveError(String s) {
                canSubmit = true;
            }
        });
    }

    /**
     * Same payload as sedData, but posted to the update endpoint under the entry's own id. The
     * response is handed to setUpdatedResponseInModel.
     */
    public void updateTRackerData() {
        String attachID = "";
        // Puts a comma before each id except the first, so no trailing comma has to be removed.
        // Ids a and b give "a,b".
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            attachID = attachID + (attachID.trim().isEmpty() ? "" : ",") + model.getAttachmentId();

        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachID);
        JSONObject tracker = null;
        try {
            tracker = new JSONObject(JsonString.sendJson);
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", (Utils.stringLocaleToDouble(activity, editTextTotalCholesterol.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", (Utils.stringLocaleToDouble(activity, editTextHDL_C.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", (Utils.stringLocaleToDouble(activity, editTextFieldLDL_C.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", (Utils.stringLocaleToDouble(activity, editTextTriglyceridesRate.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", (Utils.stringLocaleToDouble(activity, editTextVLDL.getText().toString())));
            tracker.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Unlike the add request, there is no trackerId or missedEntryId. trackerEntryId comes
        // from the model, and the attachment list goes under updateAttachmentid.
        String[] keys = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz",
                "packageId"};
        String[] values = {individualTrackerLogModel.getId(), TRACKER_ID,
                tracker.optJSONObject(FIELD_TYPE).toString(), attachID,
                Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a") + "",
                AppPreference.getAuthToken(activity), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        // The bound of 9 equals the length of both arrays.
        for (int i = 0; i < 9; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + keys[i] + " VAlue " + ("token".equals(keys[i]) ? "***" : values[i]));
        }
        response.postResponse(keys, values, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String s) {
                print.v("VALUE", "02Nov2015 successResponse " + s);
            }

            @Override
            public void responseFromLive(String s) {
                print.v("VALUE", "02Nov2015 successResponse " + s);
                parseApiResponse(s);
            }

            // Success handling, the result intent and resetting canSubmit are all done in
            // setUpdatedResponseInModel.
            private void parseApiResponse(String s) {
                setUpdatedResponseInModel(s);
            }

            @Override
            public void responseFromLiveError(String s) {
                canSubmit = true;
            }
        });
    }

    /**
     * Hides the keyboard, then checks the date. If it is empty or in the future, the date field
     * shows an error and the view scrolls to the top. Otherwise valueValidation runs and the early
     * return skips the scroll.
     */
    public void validate() {
        Utils.hideSoftKeyboard(activity);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else {
            valueValidation();
            return;
        }
        scrolViewBase.fullScroll(View.FOCUS_UP);
    }

    /**
     * Posts every unit setting with the stored ids, except that cholesterol takes selectedUnitID.
     * canSubmit is cleared first, so a save tapped during the call only shows a toast.
     */
    private void setUnitSettingsUsingToken(final String unitType, final int selectedUnitID) {
        canSubmit = false;
        print.v("CholesterolTracker", " unit settings URL " + ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN);

        new FetchCachedResponse(this, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false, progressViewLayout)
                .postResponse(new String[]{"height", "weight",
                                "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone",
                                "urineGlucose", "timezoneOffset", "deviceType", "token"},
                        new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", mBloodSugarUnit + "",
                                selectedUnitID + "", mBloodKetone + "", mUrineGlucose + "", Utils.getTimeZoneMin(),
                                ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(activity)}, 1,
                        new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String s) {

                    }

                    @Override
                    public void responseFromLive(String s) {
                        // Runs whatever the status: canSubmit and both controls come back, and
                        // parseApiResponse decides whether the new unit is kept.
                        canSubmit = true;
                        parseApiResponse(s, selectedUnitID);
                        saveButton.setEnabled(true);
                        dropDownCholesterolUnit.setEnabled(true);
                    }

                    @Override
                    public void responseFromLiveError(String s) {
                        canSubmit = true;
                        saveButton.setEnabled(true);
                        dropDownCholesterolUnit.setEnabled(true);
                        // unitType has not been updated yet, so this puts back the labels of the
                        // unit in use before the selection.
                        changeUnits(Utils.getTracker(activity, unitType));
                    }
                });
    }

    /**
     * Writes the same unit label to the dropdown and to all five unit captions.
     */
    private void changeUnits(String s) {
        dropDownCholesterolUnit.setText(s);
        textVieweHDL_CUnit.setText(s);
        textViewLDL_CUnit.setText(s);
        textViewTriglyceridesUnit.setText(s);
        textViewVLDLUnit.setText(s);
        textVieweTotalCholesterol.setText(s);
    }

    /**
     * Entry point for both the save button and the action bar save icon. While a request is
     * pending it only shows a toast.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(activity, activity.getString(R.string.info_server_call_in_progress));
        }

    }

    /**
     * On a true status, stores the returned userSettings and makes the selected unit current. From
     * then on valueValidation reads that unit's ranges, and unitType holds its label. On a false
     * status the labels go back to the old unit. A body without a status key changes nothing.
     */
    private void parseApiResponse(String s, final int selectedUnitID) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    JSONObject unitObject = jsonObject.optJSONObject("userSettings");
                    AppPreference.setUserUnitSettings(unitObject.toString(), activity);
                    mCholesterolUnit = selectedUnitID;
                    unitType = new JSONObject(JsonString.unitJson).optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + selectedUnitID);
                    Utils.showToast(activity, getResources().getString(R.string.settings_unit_settings_saved));
                } else {
                    changeUnits(Utils.getTracker(activity, unitType));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the system back key and the toolbar back button. Sets RESULT_OK when the unit was
     * changed here and no request is pending, so the caller can react.
     */
    private void processOnBackground() {
        if (canSubmit) {
            if (originalUnit != mCholesterolUnit) {
                setResult(RESULT_OK);
            }
        }
        // While an upload is running, a dialog asks first: positive closes the screen and negative
        // stays. Otherwise the screen closes at once.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(activity, new CentralFileUploadView.OnBttonClickListener() {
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
     * Fills the form from an existing entry and switches to update mode before anything else. It
     * does so even when parsing the stored response fails.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            JSONObject itemObj = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject data = itemObj.optJSONObject("data");
            if (data != null) {
                JSONArray field = data.optJSONArray("fields");
                // A field is filled only when the label at its index matches, ignoring case. If
                // the stored order differs, the input is left empty rather than given the wrong
                // value.
                if (field.length() > 0 && field.optJSONObject(0).optString("label").equalsIgnoreCase("Total Cholesterol")) {
                    editTextTotalCholesterol.setText(field.optJSONObject(0).optString("value"));
                }
                if (field.length() > 1 && field.optJSONObject(1).optString("label").equalsIgnoreCase("HDL")) {
                    editTextHDL_C.setText(field.optJSONObject(1).optString("value"));
                }
                if (field.length() > 2 && field.optJSONObject(2).optString("label").equalsIgnoreCase("LDL")) {
                    editTextFieldLDL_C.setText(field.optJSONObject(2).optString("value"));
                }
                if (field.length() > 3 && field.optJSONObject(3).optString("label").equalsIgnoreCase("Triglycerides")) {
                    editTextTriglyceridesRate.setText(field.optJSONObject(3).optString("value"));
                }
                if (field.length() > 4 && field.optJSONObject(4).optString("label").equalsIgnoreCase("VLDL")) {
                    editTextVLDL.setText(field.optJSONObject(4).optString("value"));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Joins the recorded date and time, each stored in milliseconds, into the form's
        // "dd/MMM/yyyy hh:mm a" pattern.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " "
                + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a")
        );
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImages = new ArrayList<>();
        // Turns each saved attachment into a non-temporary upload item with a download URL, so the
        // upload view lists it as already attached.
        for (Attachments attch : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attach = new AttachImageModel();
            attach.setAttachmentId(attch.getId());
            attach.setImageFilePath(attch.getTitle());
            attach.setTYPE("ON_ATTACHMENTS");
            attach.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attach.setDownloadURL(attch.getUrl());
            attach.setIsTempImage(false);
            attach.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImages.add(attach);
        }
        fileUploadView.setAttachments(attachImages);

    }

    /**
     * Tapping the date row opens the picker. The picker gives back "dd-MM-yyyy HH:mm", which is
     * shown in the form's pattern. A future date is shown but flagged at once, and validate
     * rejects it again on save.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dpd = new DateAndTimePickerDialog(AddCholesterolTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String Date, String dateTime) {
                        editTextDate.setText(Utils.formatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(dateTime, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // Transparent window background so only the dialog's own layout shows.
                dpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dpd.show();
            }
        });


        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
    }

    /**
     * Passes picker and camera results on to the upload view, which handles the attachments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * Reads the bounds of all five fields first, then checks total, HDL, LDL, triglycerides and
     * VLDL in that order and stops at the first failure with an error on that field. An empty
     * field fails only if the template marks it mandatory. Bounds are inclusive: with absMin 0 and
     * absMax 500, a value of 500 passes and 500.1 is reported as too high.
     */
    public void valueValidation() {
        JSONArray field = null;
        try {
            // Ranges and mandatory flags come from the stored tracker template, under refVal and
            // then the current unit id as a string key, so they depend on which unit is selected.
            // Unlike sendJson, the template lists HDL first and total cholesterol second.
            field = new JSONObject(AppPreference.getTrackerTemplate(activity)).optJSONObject(FIELD_TYPE).optJSONArray("fields");
            // Index 1 is total cholesterol in the template's order, and index 0 below is HDL.
            JSONObject totoalCholesterolObj = field.optJSONObject(1);
            double totoalCholesterolMax = Double.parseDouble(totoalCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMax"));
            double totoalCholesterolMin = Double.parseDouble(totoalCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMin"));

            JSONObject hDLCholesterolObj = field.optJSONObject(0);
            double hDLCholesterolMax = Double.parseDouble(hDLCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMax"));
            double hDLCholesterolMin = Double.parseDouble(hDLCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMin"));


            JSONObject lDLCholesterolObj = field.optJSONObject(2);
            double lDLCholesterolMax = Double.parseDouble(lDLCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMax"));
            double lDLCholesterolMin = Double.parseDouble(lDLCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMin"));

            JSONObject triglycerideCholesterolObj = field.optJSONObject(3);
            double triglycerideCholesterolMax = Double.parseDouble(triglycerideCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMax"));
            double triglycerideCholesterolMin = Double.parseDouble(triglycerideCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMin"));

            JSONObject vLDLCholesterolObj = field.optJSONObject(4);
            double vLDLCholesterolMax = Double.parseDouble(vLDLCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMax"));
            double vLDLCholesterolMin = Double.parseDouble(vLDLCholesterolObj.optJSONObject("refVal").optJSONObject("" + mCholesterolUnit).optString("absMin"));


            if (editTextTotalCholesterol.getText().toString().length() > 0) {

                try {
                    // The text is first turned into a locale-independent number string. Text that
                    // still cannot be parsed shows the invalid-reading error.
                    double totalCholesterol = Double.parseDouble(Utils.stringLocaleToDouble(activity, editTextTotalCholesterol.getText().toString()));
                    if (totalCholesterol > totoalCholesterolMax) {
                        editTextTotalCholesterol.setValidateResult(false, getString(R.string.error_value_greater));
                        return;
                    } else if (totalCholesterol < totoalCholesterolMin) {
                        editTextTotalCholesterol.setValidateResult(false, getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextTotalCholesterol.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (totoalCholesterolObj.optBoolean("mandatory")) {
                    editTextTotalCholesterol.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if (editTextHDL_C.getText().toString().length() > 0) {

                try {
                    double hdlCholesterol = Double.parseDouble(Utils.stringLocaleToDouble(activity, editTextHDL_C.getText().toString()));
                    if (hdlCholesterol > hDLCholesterolMax) {
                        editTextHDL_C.setValidateResult(false, getString(R.string.error_value_greater));
                        return;
                    } else if (hdlCholesterol < hDLCholesterolMin) {
                        editTextHDL_C.setValidateResult(false, getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextHDL_C.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (hDLCholesterolObj.optBoolean("mandatory")) {

                    editTextHDL_C.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
            if (editTextFieldLDL_C.getText().toString().length() > 0) {

                try {
                    double ldlCholesterol = Double.parseDouble(Utils.stringLocaleToDouble(activity, editTextFieldLDL_C.getText().toString()));
                    if (ldlCholesterol > lDLCholesterolMax) {
                        editTextFieldLDL_C.setValidateResult(false, getString(R.string.error_value_greater));
                        return;
                    } else if (ldlCholesterol < lDLCholesterolMin) {
                        editTextFieldLDL_C.setValidateResult(false, getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldLDL_C.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (lDLCholesterolObj.optBoolean("mandatory")) {
                    editTextFieldLDL_C.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
            if (editTextTriglyceridesRate.getText().toString().length() > 0) {

                try {
                    double triglycendesCholesterol = Double.parseDouble(Utils.stringLocaleToDouble(activity, editTextTriglyceridesRate.getText().toString()));
                    if (triglycendesCholesterol > triglycerideCholesterolMax) {
                        editTextTriglyceridesRate.setValidateResult(false, getString(R.string.error_value_greater));
                        return;
                    } else if (triglycendesCholesterol < triglycerideCholesterolMin) {
                        editTextTriglyceridesRate.setValidateResult(false, getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextTriglyceridesRate.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (triglycerideCholesterolObj.optBoolean("mandatory")) {
                    editTextTriglyceridesRate.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if (editTextVLDL.getText().toString().length() > 0) {

                try {
                    double vldlCholesterol = Double.parseDouble(Utils.stringLocaleToDouble(activity, editTextVLDL.getText().toString()));
                    if (vldlCholesterol > vLDLCholesterolMax) {
                        editTextVLDL.setValidateResult(false, getString(R.string.error_value_greater));
                        return;
                    } else if (vldlCholesterol < vLDLCholesterolMin) {
                        editTextVLDL.setValidateResult(false, getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextVLDL.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (vLDLCholesterolObj.optBoolean("mandatory")) {
                    editTextVLDL.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is sent while an attachment is still uploading. canSubmit is cleared before the
        // request so repeated taps are blocked.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(activity, getString(R.string.err_upload_incomplete));
        } else {
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    /**
     * On a true status, copies the server's entry into the passed model: recorded date and time,
     * breach flag, note, the five values, the raw entry and the attachments. It then returns the
     * model and HAS_ATTACHMENT to the caller. A false status or any exception sets canSubmit
     * again.
     */
    private void setUpdatedResponseInModel(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(s, activity);
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entryObject = jsonObject.optJSONObject("entry");

                        if (Utils.checkHasOrNull(entryObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entryObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(entryObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(entryObject.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(entryObject, "data")) {
                            JSONObject dataOBJ = entryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataOBJ, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataOBJ.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataOBJ, "fields")) {
                                JSONArray fields = dataOBJ.optJSONArray("fields");
                                // Values are copied only when exactly five fields come back. Field
                                // 0 goes to setData, 1 to setDataTwo and so on up to 4 in
                                // setDataFive.
                                if (fields.length() == 5) {
                                    JSONObject totoalAndHDLCholestroObj = fields.getJSONObject(0);
                                    JSONObject lDLCholestroObj = fields.getJSONObject(1);
                                    JSONObject totoalCholestroObj = fields.getJSONObject(2);
                                    JSONObject triglycedrideCholestroObj = fields.getJSONObject(3);
                                    JSONObject vLDLCholestroObj = fields.getJSONObject(4);
                                    if (Utils.checkHasOrNull(totoalAndHDLCholestroObj, "value")) {
                                        // The stored text is the value, a space and unitType, for
                                        // example "190" followed by the current unit label.
                                        individualTrackerLogModel.setData(totoalAndHDLCholestroObj.optString("value") + " " + unitType);
                                    }
                                    if (Utils.checkHasOrNull(lDLCholestroObj, "value")) {
                                        individualTrackerLogModel.setDataTwo(lDLCholestroObj.optString("value") + " " + unitType);
                                    }
                                    if (Utils.checkHasOrNull(totoalCholestroObj, "value")) {
                                        individualTrackerLogModel.setDataThree(totoalCholestroObj.optString("value") + " " + unitType);
                                    }
                                    if (Utils.checkHasOrNull(triglycedrideCholestroObj, "value")) {
                                        individualTrackerLogModel.setDataFour(triglycedrideCholestroObj.optString("value") + " " + unitType);
                                    }
                                    if (Utils.checkHasOrNull(vLDLCholestroObj, "value")) {
                                        individualTrackerLogModel.setDataFive(vLDLCholestroObj.optString("value") + " " + unitType);
                                    }
                                }
                            }
                            // The raw entry is saved so that setModelData can fill the form again
                            // from the updated values.
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());
                        }
                        // Attachments are rebuilt from the response each time. When the response
                        // has no attachments array, the model gets an empty list.
                        ArrayList<Attachments> attachments = new ArrayList<Attachments>();
                        JSONArray jsonArray = entryObject.optJSONArray("attachments");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Attachments attach = new Attachments();
                                attach.setId(obj.optString("id"));
                                attach.setTitle(obj.optString("title"));
                                // The link is built from the response's trackerLink together with
                                // the entry id and the attachment id.
                                attach.setUrl(Utils.attachmentLink(activity, obj.optString("trackerLink"), individualTrackerLogModel.getId(), obj.optString("id"), "TRACKER"));
                                attachments.add(attach);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachments);

                    }

                    Intent i = new Intent();
                    i.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    i.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }

    /**
     * Goes through processOnBackground so that the unit-change result and the pending-upload
     * dialog apply here too.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Shows a back icon and a save icon. Save goes through the same canSubmit gate as the save
     * button, and the action bar's progress bar is the one every request shows.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0,
                R.drawable.notifications_save_icon);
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
            public void onSearchButtonClick(String searchItemName) {
            }
        });
    }

    /**
     * Fixed id returned to BaseActivity for this screen.
     */
    @Override
    public String getActivityId() {
        return "AddCholesterolTrackerEntry";
    }
}
