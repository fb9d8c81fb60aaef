/*
 * Records a blood sugar tracker entry, whether typed by hand, shown from a device reading passed
 * in the launching intent, or edited from an existing log entry. onCreate builds the action bar,
 * binds views, wires listeners, reads extras and unit settings, then fills the dropdowns, in that
 * order, because each step reads what the one before set. Saving runs validate, then BLEDevice for
 * device batches, or valueValidation and then sedData for a new entry or updateTRackerData for an
 * edit. The canSubmit flag is shared by saving and by the unit-change request, and mBloodSugarUnit
 * picks both the shown unit and the validation range.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.UtilsKT;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.DeviceUtils;
import com.privonex.health.hppatient.modules.ihealth.model.BloodGlucose;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodSugarModel;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.BLEDeviceConnectionActivity;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurement;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurementUnit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state for three modes: manual entry (TAKEN_FROM 0), a device batch (TAKEN_FROM 8
 * or 14, read from extras), and editing an existing entry (individualTrackerLogModel set,
 * isUpdateProcess true). Most fields are public, and several are reassigned when getExtras runs a
 * second time from onActivityResult.
 */
public class AddBloodSugerTrackerEntry extends BaseActivity {
    /**
     * Read from the HAS_ATTACHMENT extra, defaulting to false. onCreate uses it to show or hide
     * the attachment view outside device mode, and setUpdatedResponseInModel passes it back in the
     * result intent.
     */
    private boolean HAS_ATTACHMENT;
    public CustomActionBar actionBar;
    /**
     * Localized reading-type names taken from the tracker template by setValue. Index 0 becomes
     * the default selection when no existing entry is being edited.
     */
    public String[] bloodSuger;
    public ArrayList<DropDownModel> dropDownBloodSugarUnits;
    /**
     * FIELD_TYPE is set to "Blood Sugar" on every getExtras call that has extras, whatever the
     * TYPE extra says. It keys the template and sendJson objects, and, lowercased with spaces
     * turned to underscores ("blood_sugar"), the unitJson lookup. TYPE keeps the raw TYPE extra
     * and goes to the bulk upload and to the graph screen.
     */
    public String FIELD_TYPE = "", TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    /**
     * Allowed reading range for the current unit, refilled by valueValidation from the template's
     * refVal entry on every save attempt.
     */
    public double absMax, absMin;
    /**
     * Device readings from the "measurement" extra. The last element is treated as the newest
     * reading by both setBLE_BG and BLEDevice.
     */
    public ArrayList<GlucoseMeasurement> glucoseMeasurement;
    public int REQUEST_CODE_FOR_SCAN = 145;
    /**
     * Either "Glucometer" or "Lab Test". It is written as the value of sendJson field 4 and is
     * kept in step with the two radio buttons.
     */
    public String readingFrom = "Glucometer";
    /**
     * These two request codes serve the permission request, the Bluetooth adapter check and
     * onActivityResult. The switch there uses the literals 1457 and 1459, so changing a value here
     * means changing that switch too.
     */
    public final int REQUEST_CODE_FOR_SCAN_GLUCOMETER = 1457;
    public final int REQUEST_CODE_FOR_SCAN_YANO = 1459;
    /**
     * Request code used when the health-monitor option in selectDevice opens
     * HealthMonitorTrackerEntry for a result.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    public String MONITORING_PACKAGE_ID = "", PAGE = "";
    /**
     * Scratch value reused for two cache keys: TRACKER_VALUE in onResume and TRACKER_ID in
     * setBackButtonOption. Whichever ran last decides its content.
     */
    private String prefValue = "";
    /**
     * addMissedEntry comes from the ADD_MISSED_ENTRY extra. missedEntryId stays empty unless that
     * extra and ADD_MISSED_ENTRY_ID are both present, and sedData sends it as is.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";
    /**
     * A non-null model means an existing entry is being edited. updateTRackerData reads its id,
     * and setUpdatedResponseInModel writes the server reply back into it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel = null;
    /**
     * isUpdateProcess picks update over add in valueValidation and hides the unit dropdown. It is
     * set by setModelData(IndividualTrackerLogModel) and also by setBLE_BG. canSubmit is false
     * while an add, update or unit-settings request is waiting for an answer.
     */
    public boolean isUpdateProcess = false, canSubmit = true;
    /**
     * Rebuilt from scratch on each BLEDevice call, one entry per measurement, before being handed
     * to the bulk upload.
     */
    public List<BulkTrackerEntryData> datas = new ArrayList<>();
    public CentralFileUploadView fileUploadView;
    public Activity mActivity;
    public DropDownView dropDownBloodSugarUnit, bloodSugerTrackerType;
    public RelativeLayout noteBase;
    public TextViewBase textDate, textReadingValue, textMealType, textMealTypeValue;
    private TextViewBase lblDeviceReadingTime, lblDeviceReading;
    public SmallTextView textVieweBloodSugerReading, textVieweUnits;
    public NumericEditText editTextBasalInsulin, editTextDate, editTextTakenAt, editTextInsulin, editTextFieldBloodSugerReading;
    public RelativeLayout relDateTop, timeTopLayout, relativeLayout262, relativeLayout263, relativeLayout264;
    public RadioButtonCustom radioButtonGlucometer, radioButtonAtLab;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    public RelativeLayout relativeLayout700;
    public View progressViewLayout;
    private View btnSyncData, lytManualEntryReadingTime, lytDeviceReadingTime, lytManualEntry, lytDeviceReading;
    private LinearLayout layDevice;
    private RelativeLayout layManual;
    public BluetoothManager btManager;
    public BluetoothAdapter btAdapter;
    public CharSequence[] items = null;
    /**
     * dateFormat gives slash-separated 12-hour text, later cut down to a time. dateFormatHH gives
     * the dash-separated 24-hour strDate for device uploads, e.g. a 9:30 PM reading becomes "...
     * 21:30:00".
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
    private final DateFormat dateFormatHH = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
    private final DateFormat dateFormatSync = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss", Locale.ENGLISH);
    /**
     * Every unit id is loaded in getExtras because the unit-settings request resends the full set,
     * with only the blood sugar id replaced. optInt yields 0 for a missing key. takenFrom is
     * worked out in onResume and sent with new entries.
     */
    private int takenFrom, mWeightUnit, mTemperatureUnit, mBloodSugarUnit, mWaistUnit, mHeightUnit, mCholesterolUnit, mBloodKetone, mUrineGlucose;
    /**
     * TAKEN_FROM stays 0 for manual entry and takes a device extra value otherwise. originalUnit
     * is the blood sugar unit as loaded, compared with mBloodSugarUnit on leaving to tell whether
     * the unit was changed here.
     */
    private int TAKEN_FROM = 0, originalUnit;


    /**
     * Shared by the save button and the action bar's main button, so both are blocked while a
     * request is pending.
     */
    private void onClickingSaveButton() {

        // performing validation when only can submit the flag is enabled
        if (canSubmit) {
            validate();

        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }


    }

    /**
     * Only a reply with status true stores the returned userSettings and adopts
     * passedBloodSugarValue. Otherwise mBloodSugarUnit keeps its old value, which the caller
     * checks to put the old label back. A missing userSettings object throws inside the try and is
     * only printed.
     */
    private void parseApiResponse(String response, int passedBloodSugarValue) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), AddBloodSugerTrackerEntry.this);
                    mBloodSugarUnit = passedBloodSugarValue;
                    Utils.showToast(AddBloodSugerTrackerEntry.this, getResources().getString(R.string.settings_unit_settings_saved));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs for the action bar back button and the system back key. A unit changed and saved here
     * yields RESULT_OK even though no entry was saved. While an attachment is still uploading, a
     * dialog lets the user leave (positive) or stay (negative does nothing).
     */
    private void processOnBackground() {
        if (canSubmit) {
            if (originalUnit != mBloodSugarUnit) {
                setResult(RESULT_OK);
            }
        }

        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddBloodSugerTrackerEntry.this, new CentralFileUploadView.OnBttonClickListener() {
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


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_blood_suger_tracker_entry_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. init binds the views that getExtras writes to, and getExtras sets
        // individualTrackerLogModel and mBloodSugarUnit before setValue reads them to choose the
        // default type and the unit label.
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras(getIntent());
        setValue();
        editTextFieldBloodSugerReading.requestFocus();
        // In device mode setBLE_BG has already hidden the attachment view, so HAS_ATTACHMENT is
        // applied only to the other flows.
        if (TAKEN_FROM != 8 && TAKEN_FROM != 14) {
            fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

        }

        // Device flows drop the FAQ icon that setUpActionBar may have added, keeping only back and
        // save.
        if (TAKEN_FROM == 8 || TAKEN_FROM == 14) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        }
    }

    @Override
    public String getActivityId() {
        return "AddBloodSugerTrackerEntry";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload view sees every result first, including ones not meant for it, before the
        // switch below looks at the request code.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);


        // 1457 and 1459 match the request codes given to the Bluetooth adapter check in
        // selectDevice, so an OK result carries on into that device's flow. 227 loads the returned
        // intent as if it had launched the screen, which also reloads unit settings and resets
        // originalUnit.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1457:
                    Intent intent = new Intent(mActivity, BLEDeviceConnectionActivity.class);
                    startActivity(intent);

                    break;
                case 1459:
                    DeviceUtils.callYano(this);

                    break;
                case 227:
                    getExtras(data);
                    break;

            }
        }
    }

    /**
     * Reads the intent extras into fields and views, then always reloads the user's unit settings,
     * even when there are no extras. It is called from onCreate with the launch intent and again
     * from onActivityResult with returned data.
     */
    public void getExtras(Intent i) {
        Bundle extras = i.getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so any non-zero value switches the screen
            // to device mode: device panel shown, manual panel hidden, latest reading displayed by
            // setBLE_BG.
            if (i.getExtras().getInt("TAKEN_FROM_BLE_BG") != 0) {
                TAKEN_FROM = i.getExtras().getInt("TAKEN_FROM_BLE_BG");
                glucoseMeasurement = (ArrayList<GlucoseMeasurement>) getIntent().getSerializableExtra("measurement");

                layDevice.setVisibility(View.VISIBLE);
                layManual.setVisibility(View.GONE);
                setBLE_BG();
            }

            // Same switch for the second device extra. If both extras are present, this one wins
            // because it runs last.
            if (i.getExtras().getInt("TAKEN_FROM_YANO_GLUCOMETER") != 0) {
                TAKEN_FROM = i.getExtras().getInt("TAKEN_FROM_YANO_GLUCOMETER");
                glucoseMeasurement = (ArrayList<GlucoseMeasurement>) getIntent().getSerializableExtra("measurement");

                layDevice.setVisibility(View.VISIBLE);
                layManual.setVisibility(View.GONE);
                setBLE_BG();
            }


            if (i.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = i.getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(mActivity, "Blood Sugar"));
                TYPE = FIELD_TYPE;
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // Forced after the TYPE check, so every later template lookup uses the "Blood Sugar"
            // key whatever TYPE held.
            FIELD_TYPE = "Blood Sugar";
            if (i.getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = i.getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("PAGE") != null) {
                PAGE = getIntent().getExtras().getString("PAGE");
            }
            if (i.getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = i.getExtras().getString("TRACKER_ID");
            }

            if (i.getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = i.getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // A DNURSE_READING model moves the form to the device-reading panel through
            // setModelData(BloodSugarModel).
            if (i.getExtras().getSerializable("DNURSE_READING") != null) {
                BloodSugarModel model = (BloodSugarModel) i.getExtras().getSerializable("DNURSE_READING");
                setModelData(model);
            }

            // Editing: setModelData fills the form and sets isUpdateProcess. The date is then
            // overwritten from the timezone-adjusted recorded date and time when dateCreated is
            // non-empty.
            if (i.getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) i.getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));

                }
            }

            // For a missed entry the given date is fixed. Removing the relDateTop listener stops
            // the date picker from opening, so the user cannot change it.
            addMissedEntry = i.getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = i.getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                if (i.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(i.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));

                    relDateTop.setOnClickListener(null);
                }
                if (i.getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = i.getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }

        String tempType = "";
        try {
            // unitJson maps a tracker key to unit-id labels. With FIELD_TYPE "Blood Sugar" and
            // bloodsugar id 2, the label is unitJson["blood_sugar"]["2"], later shown in
            // textVieweBloodSugerReading. A parse failure is printed and leaves the label empty.
            JSONObject unitsJson = new JSONObject(JsonString.unitJson);
            JSONObject userSettings = new JSONObject(AppPreference.getUserUnitSettings(this));
            print.v("VALUE", "22Feb2015 unitJson " + unitsJson);
            print.v("VALUE", "22Feb2015 userSettings " + userSettings);
            mWeightUnit = userSettings.optInt("weight");
            mWaistUnit = userSettings.optInt("waist");
            mTemperatureUnit = userSettings.optInt("temperature");
            mBloodSugarUnit = userSettings.optInt("bloodsugar");
            mHeightUnit = userSettings.optInt("height");
            mCholesterolUnit = userSettings.optInt("cholesterol");
            mBloodKetone = userSettings.optInt("bloodKetone");
            mUrineGlucose = userSettings.optInt("urineGlucose");
            // Snapshot taken on each getExtras call and compared with mBloodSugarUnit in
            // processOnBackground.
            originalUnit = mBloodSugarUnit;
            print.v("VALUE", "22Feb2015 BloodSugar ID " + mBloodSugarUnit);
            int bloodSugarId = userSettings.optInt("bloodsugar");
            print.v("VALUE", "22Feb2015 cholesterol ID " + bloodSugarId);
            print.v("VALUE", "22Feb2015 FIELD_TYPE  " + FIELD_TYPE);
            tempType = unitsJson.optJSONObject(FIELD_TYPE.toLowerCase().replaceAll(" ", "_")).optString("" + bloodSugarId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An edit, or a device batch through setBLE_BG, shows the unit as a fixed label; a new
        // manual entry shows the unit dropdown instead.
        if (isUpdateProcess) {
            textVieweBloodSugerReading.setVisibility(View.VISIBLE);
            dropDownBloodSugarUnit.setVisibility(View.GONE);
        } else {
            textVieweBloodSugerReading.setVisibility(View.GONE);
            dropDownBloodSugarUnit.setVisibility(View.VISIBLE);
        }
        textVieweBloodSugerReading.setText(tempType);
    }

    /**
     * True when the reading field holds any non-whitespace text.
     */
    private boolean hasReadings() {
        return !editTextFieldBloodSugerReading.getText().toString().trim().isEmpty();

    }

    /**
     * Shows a device reading: dateCreated is a millisecond string turned into display text, and
     * value is converted to the user's unit. The manual panels are then hidden and the source is
     * locked to glucometer.
     */
    private void setModelData(BloodSugarModel value) {


        if (value.getDateCreated() != null) {
            if (!value.getDateCreated().trim().isEmpty()) {
                lblDeviceReadingTime.setText(Utils.getDateFromMilliSeconds(value.getDateCreated(), "dd/MMM/yyyy hh:mm a"));
            }
        }

        if (value.getValue() != null) {
            if (!value.getValue().trim().isEmpty()) {
                // Unit code for tracker "3". Example: a value of 5.5 is shown unchanged when the
                // code is 2; any other code passes it through convertBGFromMMOLtoMGDL first.
                int defaultUnitCode = TrackerUtils.getCurrentUnitCodeForTracker(this, "3");

                // the reading comes in mmol/L; convert it unless the user's unit code is 2
                String converted;
                String conVerted = value.getValue();
                if (defaultUnitCode != 2) {
                    converted = TrackerUtils.convertBGFromMMOLtoMGDL(conVerted);

                } else {
                    converted = conVerted;
                }

                lblDeviceReading.setText(new StringBuilder().append(converted)
                        .append(" ")
                        .append(TrackerUtils.getTrackerUnitForField(this, "3")).toString());
                // The tag holds the bare converted number without the unit suffix added to the
                // text above.
                lblDeviceReading.setTag(converted);
            }
        }

        lytManualEntryReadingTime.setVisibility(View.GONE);
        lytManualEntry.setVisibility(View.GONE);
        lytDeviceReadingTime.setVisibility(View.VISIBLE);
        lytDeviceReading.setVisibility(View.VISIBLE);

        // The lab option is hidden so a device reading can only be saved as "Glucometer".
        radioButtonGlucometer.setChecked(true);
        radioButtonAtLab.setVisibility(View.GONE);
        readingFrom = "Glucometer";
        // Marks the three detail rows inactive, the reverse of what init set.
        relativeLayout262.setTag(R.id.isViewActive, false);
        relativeLayout263.setTag(R.id.isViewActive, false);
        relativeLayout264.setTag(R.id.isViewActive, false);
    }

    /**
     * Binds every view and sets the manual-entry defaults. It must run before setAction, getExtras
     * and setValue, which all touch these fields.
     */
    public void init() {
        textVieweBloodSugerReading = (SmallTextView) findViewById(R.id.textVieweBloodSugerReading);
        textVieweUnits = (SmallTextView) findViewById(R.id.textVieweUnits);
        btnSyncData = findViewById(R.id.btnSyncData);
        textDate = (TextViewBase) findViewById(R.id.textDate);
        textReadingValue = (TextViewBase) findViewById(R.id.textReadingValue);
        textMealType = (TextViewBase) findViewById(R.id.textMealType);
        textMealTypeValue = (TextViewBase) findViewById(R.id.textMealTypeValue);

        TrackerUtils.isDnurseBloodSugarFeatureEnabled();
        layDevice = (LinearLayout) findViewById(R.id.layDevice);
        layManual = (RelativeLayout) findViewById(R.id.layManual);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        noteBase = (RelativeLayout) findViewById(R.id.noteBase);
        bloodSugerTrackerType = (DropDownView) findViewById(R.id.bloodSugerTrackerType);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        editTextBasalInsulin = (NumericEditText) findViewById(R.id.editTextBasalInsulin);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);

        editTextTakenAt = (NumericEditText) findViewById(R.id.editTextTakenAt);
        editTextInsulin = (NumericEditText) findViewById(R.id.editTextInsulin);
        editTextFieldBloodSugerReading = (NumericEditText) findViewById(R.id.editTextFieldBloodSugerReading);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        radioButtonGlucometer = (RadioButtonCustom) findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = (RadioButtonCustom) findViewById(R.id.radioButtonAtLab);

        timeTopLayout = (RelativeLayout) findViewById(R.id.timeTopLayout);
        relativeLayout700 = (RelativeLayout) findViewById(R.id.relativeLayout700);
        relativeLayout262 = (RelativeLayout) findViewById(R.id.relativeLayout262);
        relativeLayout263 = (RelativeLayout) findViewById(R.id.relativeLayout263);
        relativeLayout264 = (RelativeLayout) findViewById(R.id.relativeLayout264);

        radioButtonAtLab = (RadioButtonCustom) findViewById(R.id.radioButtonAtLab);
        // Defaults the date to now in "dd/MMM/yyyy hh:mm a". Validation, sedData and
        // updateTRackerData all parse editTextDate with this pattern.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        dropDownBloodSugarUnit = (DropDownView) findViewById(R.id.dropDownBloodSugarUnit);
        lblDeviceReadingTime = (TextViewBase) findViewById(R.id.lblDeviceReadingTime);
        lblDeviceReading = (TextViewBase) findViewById(R.id.lblDeviceReading);

        lytManualEntryReadingTime = findViewById(R.id.lytManualEntryReadingTime);
        lytDeviceReadingTime = findViewById(R.id.lytDeviceReadingTime);
        lytManualEntry = findViewById(R.id.lytManualEntry);
        lytDeviceReading = findViewById(R.id.lytDeviceReading);
        // All three rows start active and only the manual panels are visible.
        // setModelData(BloodSugarModel) reverses both.
        relativeLayout262.setTag(R.id.isViewActive, true);
        relativeLayout263.setTag(R.id.isViewActive, true);
        relativeLayout264.setTag(R.id.isViewActive, true);
        lytManualEntryReadingTime.setVisibility(View.VISIBLE);
        lytManualEntry.setVisibility(View.VISIBLE);
        lytDeviceReadingTime.setVisibility(View.GONE);
        lytDeviceReading.setVisibility(View.GONE);
    }


    /**
     * Wires the date and time pickers, save, device sync and the two source radio buttons.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddBloodSugerTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String time) {

                        // The picker's time string comes in "dd-MM-yyyy HH:mm" and is shown in the
                        // form's "dd/MMM/yyyy hh:mm a" pattern.
                        editTextDate.setText(Utils.formatDate(time, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        // A future date is flagged but the text is kept. valueValidation checks
                        // again on save and stops there.
                        if (Utils.checkIsFutureDate(time, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }

                    }
                });
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();

            }
        });

        timeTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(new TimeSetListiner() {
                    @Override
                    public void onTimeReceive(TimePicker view, int hourOfDay, int minute) {
                        // hourOfDay 14 and minute 5 give the string "14:5", which Utils.formatDate
                        // reads with "HH:mm" and writes with "hh:mm a".
                        editTextTakenAt.setText(Utils.formatDate(hourOfDay + ":" + minute, "hh:mm a", "HH:mm"));
                    }
                });
            }
        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });

        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectDevice();

            }
        });
        // The two radio buttons behave as an exclusive pair. The other button is cleared at once,
        // and the tapped one is re-checked 100 ms later, so tapping an already checked button
        // leaves it checked.
        radioButtonGlucometer.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean CheckedState) {
                radioButtonGlucometer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonGlucometer.setChecked(true);
                    }
                }, 100);
                radioButtonAtLab.setChecked(false);
                readingFrom = "Glucometer";
            }
        });

        radioButtonAtLab.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean CheckedState) {
                radioButtonAtLab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonAtLab.setChecked(true);
                    }
                }, 100);
                radioButtonGlucometer.setChecked(false);
                readingFrom = "Lab Test";
            }
        });

    }

    /**
     * Clears the typed reading. It is reached from the negative button of
     * showConfirmationDialogToReadFromDevice.
     */
    private void readFromDevice() {
        resetReadings();


    }

    /**
     * Empties the reading, clears its error state and hides the keyboard.
     */
    private void resetReadings() {
        editTextFieldBloodSugerReading.setText("");
        editTextFieldBloodSugerReading.setValidateResult(true, "");
        Utils.hideSoftKeyboard(this);
    }


    /**
     * Builds the device list from the two BaseActivity flags, with the BLE glucometer entry always
     * first. Example: both flags true gives three entries (BLE, the branded health-monitor app,
     * the second glucometer). The click handler matches entries by comparing label strings, so
     * labels must stay distinct.
     */
    private void selectDevice() {
        boolean defaultCall = BaseActivity.readDeviceStatus();
        boolean yanoCall = BaseActivity.setYanoDisplay();
        String lnpLinkApp = Utils.linktopTextBranding(mActivity, false);
        if (yanoCall && defaultCall) {
            items = new CharSequence[]{getResources().getString(R.string.ble_glucometer_activity_title), lnpLinkApp, getResources().getString(R.string.yano_glucometer)};
        } else if (defaultCall) {
            items = new CharSequence[]{getResources().getString(R.string.ble_glucometer_activity_title), lnpLinkApp};
        } else if (yanoCall) {
            items = new CharSequence[]{getResources().getString(R.string.ble_glucometer_activity_title), getResources().getString(R.string.yano_glucometer)};

        } else {
            items = new CharSequence[]{getResources().getString(R.string.ble_glucometer_activity_title)};

        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_device));


        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.ble_glucometer_activity_title))) {

                    // Checks run in order: location, then scan permissions, then the adapter. The
                    // empty statement after a failed permission check ends this path, and
                    // onRequestPermissionsResult picks it up with the same request code once the
                    // user answers.
                    btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    btAdapter = btManager.getAdapter();
                    // check location enabled or not
                    if (Utils.isLocationEnabled(AddBloodSugerTrackerEntry.this)) {
                        if (!checkNeededPermissions(AddBloodSugerTrackerEntry.this, Utils.getNeededPermissionsForBluetoothScan(), REQUEST_CODE_FOR_SCAN_GLUCOMETER))
                            ;
                        else if (Utils.isBluetoothAdapterEnabled(AddBloodSugerTrackerEntry.this, btAdapter, REQUEST_CODE_FOR_SCAN_GLUCOMETER)) {
                            Intent intent = new Intent(AddBloodSugerTrackerEntry.this, BLEDeviceConnectionActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Utils.buildAlertMessageNoGps(AddBloodSugerTrackerEntry.this);
                    }

                } else if (items[item].equals(lnpLinkApp)) {
                    // Caches "3" under TRACKER_ID before opening the health-monitor screen.
                    // setBackButtonOption reads that key later to decide where to go after saving.
                    AppPreference.setSingleFieldTrackerEntryTextCache("3", AddBloodSugerTrackerEntry.this, "TRACKER_ID");
                    Intent mIntent = new Intent(AddBloodSugerTrackerEntry.this, HealthMonitorTrackerEntry.class);
                    mIntent.putExtra("NAVIGATION_FROM", 1);
                    mIntent.putExtra("TYPE", "Health Monitor");
                    mIntent.putExtra("TRACKER_ID", "73");
                    mIntent.putExtra("HAS_ATTACHMENT", true);
                    startActivityForResult(mIntent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);

                } else if (items[item].equals(getResources().getString(R.string.yano_glucometer))) {

                    btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    btAdapter = btManager.getAdapter();
                    //check gps and location enabled or not
                    if (Utils.isLocationEnabled(AddBloodSugerTrackerEntry.this)) {
                        // Same location, permission and adapter order as the BLE branch, using the
                        // second request code so the permission and activity results go to the
                        // matching case.
                        if (!checkNeededPermissions(AddBloodSugerTrackerEntry.this, Utils.getNeededPermissionsForBluetoothScan(), REQUEST_CODE_FOR_SCAN_YANO))
                            ;
                        else if (Utils.isBluetoothAdapterEnabled(AddBloodSugerTrackerEntry.this, btAdapter, REQUEST_CODE_FOR_SCAN_YANO)) {
                            DeviceUtils.callYano(AddBloodSugerTrackerEntry.this);
                        }
                    } else {
                        Utils.buildAlertMessageNoGps(AddBloodSugerTrackerEntry.this);
                    }

                }
            }
        });
        builder.show();

    }

    /**
     * The positive button does nothing, and the negative button clears the reading through
     * readFromDevice. The isDestroyed check keeps the dialog from being shown on a finished
     * activity.
     */
    private void showConfirmationDialogToReadFromDevice() {

        String[] message = new String[]{
                getString(R.string.tracker_entry_confirm_read_from_device_title),
                getString(R.string.tracker_entry_confirm_read_from_device_info),
                getString(R.string.tracker_entry_confirm_read_from_device_button_ok),
                getString(R.string.tracker_entry_confirm_read_from_device_button_cancel)
        };
        int[] color = new int[]{
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color),
        };

        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(this, message, color, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {
                readFromDevice();
            }
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!this.isDestroyed()) {
            fourViewCustomDialog.show();

        }

    }

    /**
     * Fills the form from an existing entry and turns on update mode. Server fields are read by
     * position: 0 type, 4 method, 5 insulin, 6 insulin time, 7 basal insulin, each used only when
     * its label matches. A non-empty basal value switches the type to "Basal Insulin" and clears
     * the reading.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        isUpdateProcess = true;

        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        try {
            editTextFieldBloodSugerReading.setText(model.getData());
            JSONObject jsonObject = new JSONObject(model.getEntrieItemResponse()).optJSONObject("data");
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("fields");
                // A parse failure anywhere in the try is printed and skips the remaining fields.
                // Date, note and attachments are still filled because they come after the catch.
                if (jsonArray.length() > 0) {
                    if (jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Reading Type")) {
                        bloodSugerTrackerType.setText(Utils.getTracker(mActivity, jsonArray.optJSONObject(0).optString("value")));
                    }
                }
                if (jsonArray.length() > 4) {
                    if (jsonArray.optJSONObject(4).optString("label").equalsIgnoreCase("Reading Method")) {
                        if (jsonArray.optJSONObject(4).optString("value").equalsIgnoreCase("Lab Test")) {
                            radioButtonGlucometer.setChecked(false);
                            readingFrom = "Lab Test";
                            radioButtonAtLab.setChecked(true);
                        } else {
                            readingFrom = "Glucometer";
                            radioButtonGlucometer.setChecked(true);
                            radioButtonAtLab.setChecked(false);
                        }

                    }
                }
                if (jsonArray.length() > 5) {
                    if (jsonArray.optJSONObject(5).optString("label").equalsIgnoreCase("Insulin")) {
                        editTextInsulin.setText(Utils.stringFromLocale(this, jsonArray.optJSONObject(5).optString("value")));
                    }
                }
                if (jsonArray.length() > 6) {
                    if (jsonArray.optJSONObject(6).optString("label").equalsIgnoreCase("Insulin at")) {
                        editTextTakenAt.setText(jsonArray.optJSONObject(6).optString("value"));
                    }
                }
                if (jsonArray.length() > 7) {
                    if (jsonArray.optJSONObject(7).optString("label").equalsIgnoreCase("Basal Insulin")) {

                        if (!jsonArray.optJSONObject(7).optString("value").equals("")) {
                            editTextBasalInsulin.setText(jsonArray.optJSONObject(7).optString("value"));
                            bloodSugerTrackerType.setText(Utils.getTracker(mActivity, "Basal Insulin"));
                            editTextFieldBloodSugerReading.setText("");
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilt from the millisecond recordedDate and recordedTime as "dd/MMM/yyyy hh:mm a". For
        // missed entries, getExtras may replace this afterwards.
        editTextDate.setText(Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(model.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(model.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        // Each stored attachment becomes a non-temporary upload-view item keyed by its id, so
        // updateTRackerData can send the ids again.
        for (Attachments attachments : model.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(model.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachImageModels);
    }

    /**
     * The third icon, which opens the device FAQ, appears only when PAGE_ID is not "0" and the
     * feature check is true. The progress view is passed to the base class and later to every
     * server request.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // no FAQ menu icon when PAGE_ID is "0"
        if (AppPreference.getSingleFieldTrackerEntryTextCache(this, "PAGE_ID").equals("0")) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);

        } else {
            actionBar.setIcons(R.drawable.logo_back, 0, TrackerUtils.isDnurseBloodSugarFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);

        }


        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);


        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {
                Intent questionIntent = new Intent(mActivity, MyDeviceFAQActivity.class);
                questionIntent.putExtra("context", MyDeviceFAQActivity.CONTEXT_DNURSE_HELP);
                Utils.startActivityWithDelay(AddBloodSugerTrackerEntry.this, questionIntent);


            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onSearchButtonClick(String searchString) {
            }
        });
    }

    /**
     * Uploads every device measurement in one batch. Each gets a generated DataID, the value to
     * two decimals, meal type, date and time. Only the newest carries the typed note, and its id
     * is stored as the last synced entry for TAKEN_FROM 8 or 14. Each JSON object is wrapped with
     * unit index 0 for mg/dL and 1 for mmol/L.
     */
    public void BLEDevice() {


        try {
            datas = new ArrayList<>();
            for (int i = 0; i < glucoseMeasurement.size(); i++) {
                int postion = glucoseMeasurement.size() - 1;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DataID", Utils.generate_random(mActivity, glucoseMeasurement.get(i).sequenceNumber, glucoseMeasurement.get(i).uniqueID, "3"));
                // Example: a value of 5.456 is formatted as "5.46" before locale conversion.
                jsonObject.put("BG", Utils.LocaleFromstring(mActivity, String.format("%.2f", glucoseMeasurement.get(i).value)));

                jsonObject.put("DinnerSituation", glucoseMeasurement.get(i).mealType);

                jsonObject.put("strDate", dateFormatHH.format(glucoseMeasurement.get(i).timestamp));

                // The timestamp is written whole as "dd/MM/yyyy hh:mm a", then reduced to "hh:mm
                // a", e.g. "09:30 PM".
                String str_time = Utils.formatDate(dateFormat.format(glucoseMeasurement.get(i).timestamp), "hh:mm a", "dd/MM/yyyy hh:mm a");

                jsonObject.put("strTime", Utils.LocaletoEnglish(str_time, "hh:mm a", "hh:mm a"));
                print.v(Utils.formatDate(str_time, "hh:mm a", "dd/MM/yyyy hh:mm a"), " datetime555");

                // only the latest reading carries the note and is remembered as the last synced entry
                if (postion == i) {
                    jsonObject.put("Note", editTextNote.getText());
                    if (TAKEN_FROM == 8) {
                        AppPreference.setBLEBGENTRY(Utils.generate_random(mActivity, glucoseMeasurement.get(i).sequenceNumber, glucoseMeasurement.get(i).uniqueID, "3"), mActivity);

                    }
                    if (TAKEN_FROM == 14) {

                        AppPreference.setYanoENTRY(Utils.generate_random(mActivity, glucoseMeasurement.get(i).sequenceNumber, glucoseMeasurement.get(i).uniqueID, "3"), mActivity);
                    }
                } else {
                    jsonObject.put("Note", "");

                }

                jsonObject.put("DataSource", "Glucometer");


                // Any unit other than MmolPerLiter counts as mg/dL.
                String passedUnit = glucoseMeasurement.get(i).unit == GlucoseMeasurementUnit.MmolPerLiter ? "mmol/L" : "mg/dL";

                int selectedUnit = passedUnit.equalsIgnoreCase("mg/dL") ? 0 : 1;
                BloodGlucose glucose = new BloodGlucose(jsonObject, selectedUnit, "BLE");
                datas.add(new BulkTrackerEntryData(glucose, "BLE"));
            }
            TrackerUtils.addCachedDataToTheServerBS(mActivity, datas, TYPE, TAKEN_FROM);
        } catch (Exception e) {

        }

    }

    /**
     * Called from onResume with the two parts of the cached reading. The second part is shown when
     * mBloodSugarUnit is 1, the first otherwise. It rebuilds the unit dropdown as setValue does,
     * but its listener also rewrites the reading after each selection.
     */
    public void setUnit(String strData, String mgdl) {

        if (mBloodSugarUnit == 1) {
            editTextFieldBloodSugerReading.setText(mgdl);
        } else {
            editTextFieldBloodSugerReading.setText(strData);
        }
        dropDownBloodSugarUnits = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.dropDownBloodSugarUnit)) {
            DropDownModel model = new DropDownModel();
            model.setObject(item);
            // Entries are split on "=": an entry "X=2" shows label "X" and has unit id 2. The
            // label matching the current unit becomes the dropdown text.
            model.setText(item.split("=")[0]);
            if (item.split("=")[1].equalsIgnoreCase("" + mBloodSugarUnit)) {
                dropDownBloodSugarUnit.setText(item.split("=")[0]);
            }
            dropDownBloodSugarUnits.add(model);
        }

        dropDownBloodSugarUnit.setOnItemSelectedListener(AddBloodSugerTrackerEntry.this, dropDownBloodSugarUnits, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                // A non-numeric id stays 0 and is ignored, and choosing the current unit sends
                // nothing.
                int unitId = 0;
                try {
                    unitId = Integer.parseInt(((String) item.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {

                }
                if (unitId != 0) {
                    if (unitId != mBloodSugarUnit) {
                        // Dropdown and save are disabled until the request answers. The old label
                        // is read before setText so it can be put back if the server declines the
                        // change.
                        dropDownBloodSugarUnit.setEnabled(false);
                        saveButton.setEnabled(false);
                        setUnitSettingsUsingToken(dropDownBloodSugarUnit.getText(), unitId);
                        dropDownBloodSugarUnit.setText(((String) item.getObject()).split("=")[0]);

                    }

                }
                if (mBloodSugarUnit == 1) {
                    editTextFieldBloodSugerReading.setText(mgdl);
                } else {
                    editTextFieldBloodSugerReading.setText(strData);
                }
            }
        });
    }

    /**
     * Posts all user unit settings with only bloodsugar replaced. The 11 names and 11 values are
     * matched by position and must stay aligned. canSubmit is false until a live reply or an error
     * arrives.
     */
    private void setUnitSettingsUsingToken(String previousUnit, final int passedBloodSugarValue) {
        canSubmit = false;
        String unitUrl = ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN;
        print.v("BloodSugarTracker", " unit settings URL " + unitUrl);
        new FetchCachedResponse(this, unitUrl, false, progressViewLayout).postResponse(new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"}
                , new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", passedBloodSugarValue + "", mCholesterolUnit + "", mBloodKetone + "", mUrineGlucose + "", Utils.getTimeZoneMin(), ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(this)},
                1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String responseString) {

                    }

                    @Override
                    public void responseFromLive(String responseString) {
                        canSubmit = true;
                        parseApiResponse(responseString, passedBloodSugarValue);
                        // parseApiResponse adopts the new unit only on a status true reply, so an
                        // unchanged mBloodSugarUnit means the old label is restored.
                        if (mBloodSugarUnit != passedBloodSugarValue) {
                            dropDownBloodSugarUnit.setText(previousUnit);
                        }
                        saveButton.setEnabled(true);
                        dropDownBloodSugarUnit.setEnabled(true);

                    }

                    @Override
                    public void responseFromLiveError(String errorResponse) {
                        canSubmit = true;
                        saveButton.setEnabled(true);
                        dropDownBloodSugarUnit.setEnabled(true);
                        dropDownBloodSugarUnit.setText(previousUnit);
                    }
                });
    }

    /**
     * Fills the reading-type dropdown from the first template field's options and the unit
     * dropdown from the resource array. It then lays out the form for the current type: basal
     * insulin shows the units row and hides the unit dropdown and the three detail rows, while any
     * other type does the opposite.
     */
    public void setValue() {
        try {
            JSONObject jsonObject = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray jsonArray = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").optJSONObject(0).optJSONArray("options");
            bloodSuger = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                bloodSuger[i] = Utils.getTracker(mActivity, jsonArray.optJSONObject(i).optString("name"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<DropDownModel> arrayListBloodSuger = new ArrayList<>();
        for (String item : bloodSuger) {
            DropDownModel dropDownModelBloodSugar = new DropDownModel();
            dropDownModelBloodSugar.setObject(item);
            dropDownModelBloodSugar.setText(item);
            arrayListBloodSuger.add(dropDownModelBloodSugar);
        }

        bloodSugerTrackerType.setOnItemSelectedListener(this, arrayListBloodSuger, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel simpleDropDownModel) {
                bloodSugerTrackerType.setText((String) simpleDropDownModel.getObject());
                if (((String) simpleDropDownModel.getObject()).equalsIgnoreCase(Utils.getTracker(mActivity, "Basal Insulin"))) {
                    relativeLayout700.setVisibility(View.VISIBLE);
                    dropDownBloodSugarUnit.setVisibility(View.GONE);
                    relativeLayout262.setVisibility(View.GONE);
                    relativeLayout263.setVisibility(View.GONE);
                    relativeLayout264.setVisibility(View.GONE);
                    textVieweUnits.setVisibility(View.VISIBLE);
                    textVieweUnits.setText(getResources().getString(R.string.units));
                } else {
                    textVieweUnits.setVisibility(View.GONE);
                    // When leaving basal insulin the unit dropdown returns only for new entries,
                    // since edits show the unit as a fixed label.
                    dropDownBloodSugarUnit.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
                    relativeLayout700.setVisibility(View.GONE);
                    relativeLayout262.setVisibility(View.VISIBLE);
                    relativeLayout263.setVisibility(View.VISIBLE);
                    relativeLayout264.setVisibility(View.VISIBLE);
                }


            }
        });
        // New entries default to glucometer and the first template type. Edits keep what
        // setModelData set.
        if (individualTrackerLogModel == null) {
            radioButtonGlucometer.setChecked(true);
            bloodSugerTrackerType.setText(bloodSuger[0]);
        }


        dropDownBloodSugarUnits = new ArrayList<>();

        // entries are "label=unitId"
        for (String item : getResources().getStringArray(R.array.dropDownBloodSugarUnit)) {
            DropDownModel model = new DropDownModel();
            model.setObject(item);
            model.setText(item.split("=")[0]);
            if (item.split("=")[1].equalsIgnoreCase("" + mBloodSugarUnit)) {
                dropDownBloodSugarUnit.setText(item.split("=")[0]);
            }
            dropDownBloodSugarUnits.add(model);
        }


        dropDownBloodSugarUnit.setOnItemSelectedListener(AddBloodSugerTrackerEntry.this, dropDownBloodSugarUnits, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                int unitId = 0;
                try {
                    unitId = Integer.parseInt(((String) item.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {

                }
                // Same unit-change flow as in setUnit, without rewriting the reading afterwards.
                if (unitId != 0) {
                    if (unitId != mBloodSugarUnit) {

                        dropDownBloodSugarUnit.setEnabled(false);
                        saveButton.setEnabled(false);
                        setUnitSettingsUsingToken(dropDownBloodSugarUnit.getText(), unitId);
                        dropDownBloodSugarUnit.setText(((String) item.getObject()).split("=")[0]);

                    }

                }
            }
        });

        // Initial layout for the type already shown. The non-basal branch leaves the unit dropdown
        // visibility as getExtras set it.
        if (bloodSugerTrackerType.getText().equalsIgnoreCase(Utils.getTracker(mActivity, "Basal Insulin"))) {
            relativeLayout700.setVisibility(View.VISIBLE);
            dropDownBloodSugarUnit.setVisibility(View.GONE);
            relativeLayout262.setVisibility(View.GONE);
            relativeLayout263.setVisibility(View.GONE);
            relativeLayout264.setVisibility(View.GONE);
            textVieweUnits.setVisibility(View.VISIBLE);
            textVieweUnits.setText(getResources().getString(R.string.units));
        } else {
            textVieweUnits.setVisibility(View.GONE);
            relativeLayout700.setVisibility(View.GONE);
            relativeLayout262.setVisibility(View.VISIBLE);
            relativeLayout263.setVisibility(View.VISIBLE);
            relativeLayout264.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the new-entry payload from the sendJson template by field position, then posts it, or
     * stores it offline without a connection. From text "dd/MMM/yyyy 09:30 PM", field 2 gets
     * "09:30 PM" and field 3 the date as "dd-MM-yyyy". A JSON failure is only printed, so the
     * later optJSONObject calls assume the template parsed.
     */
    public void sedData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, bloodSugerTrackerType.getText()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldBloodSugerReading.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(this, editTextInsulin.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextBasalInsulin.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String imageUploadId = "";

        // Attachment ids are joined with a trailing comma that is then cut off: ids 11 and 12 give
        // "11,12," and then "11,12". No attachments leaves an empty string.
        for (AttachImageModel image : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            imageUploadId = imageUploadId + image.getAttachmentId() + ",";
        }


        // drop the trailing comma
        if (imageUploadId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            imageUploadId = imageUploadId.substring(0, imageUploadId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + imageUploadId);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // trackerId is always "-1", and the tracker id goes as trackableId. The two arrays are
        // matched by position.
        String[] arrayParams = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        String[] arrayValues = new String[]{"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), imageUploadId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddBloodSugerTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), takenFrom + "", missedEntryId, MONITORING_PACKAGE_ID};

        // With no connection the entry is saved locally, success is reported and the screen leaves
        // through setBackButtonOption before any request is built. canSubmit stays false because
        // the activity is closing.
        if (!Utils.isConnectingToInternet(this)) {
            TrackerUtils.saveOfflineTrackerEntries(TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"));
            Utils.showLengthyToast(mActivity, getString(R.string.No_internet_connection_data_saved));
            setResult(RESULT_OK);
            setBackButtonOption();
            return;
        }
        for (int i = 0; i < arrayParams.length; i++) {
            // The token value is masked before logging.
            print.v("VALUE", "02Nov2015 Name " + arrayParams[i] + " VAlue " + ("token".equals(arrayParams[i]) ? "***" : arrayValues[i]));
        }

        fetchCachedResponse.postResponse(arrayParams, arrayValues, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseString) {

                print.v("VALUE", "02Nov2015 successResponse " + responseString);

            }

            @Override
            public void responseFromLive(String responseString) {
                print.v("VALUE", "02Nov2015 successResponse " + responseString);
                parseApiResponse(responseString);
            }

            // This one-argument parseApiResponse belongs to the callback and hides the activity's
            // two-argument method. Status true shows the success notice and leaves with RESULT_OK.
            // A false status or a parse error allows submitting again.
            private void parseApiResponse(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(responseString, AddBloodSugerTrackerEntry.this);
                            Intent intent = new Intent();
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

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });
    }

    /**
     * Shows the newest device reading and switches to update-style layout. For TAKEN_FROM 8 a
     * value of 5.456 shows as "5.46"; for 14 it is rounded to "5" and the meal type row is shown.
     * Sync and attachments are hidden and the note stays visible, since BLEDevice sends that note
     * with the newest reading.
     */
    public void setBLE_BG() {
        isUpdateProcess = true;

        String count = "";
        int posi = glucoseMeasurement.size() - 1;
        if (TAKEN_FROM == 8) {
            count += String.format("%.2f", glucoseMeasurement.get(posi).value);
        } else if (TAKEN_FROM == 14) {
            count += Math.round(glucoseMeasurement.get(posi).value);
            textMealTypeValue.setVisibility(View.VISIBLE);
            textMealType.setVisibility(View.VISIBLE);
            textMealTypeValue.setText(Utils.getTracker(mActivity, glucoseMeasurement.get(posi).mealType));


        }


        String passedUnit = glucoseMeasurement.get(posi).unit == GlucoseMeasurementUnit.MmolPerLiter ? "mmol/L" : "mg/dL";


        textReadingValue.setText(count + " " + Utils.getTracker(mActivity, passedUnit));

        // The timestamp is written and read back with the same "dd/MM/yyyy hh:mm a" pattern
        // through formatDateEnglishto.
        textDate.setText(Utils.formatDateEnglishto(dateFormat.format(glucoseMeasurement.get(posi).timestamp), "dd/MM/yyyy hh:mm a", "dd/MM/yyyy hh:mm a"));

        btnSyncData.setVisibility(View.GONE);
        fileUploadView.setVisibility(View.GONE);
        noteBase.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Device batches skip all form checks and upload directly. Otherwise the required field
     * depends on the type, basal amount for basal insulin or the reading for any other type, and
     * an insulin amount needs a taken-at time. Only a form that passes these goes on to the range
     * checks.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);

        if (TAKEN_FROM == 8 || TAKEN_FROM == 14) {
            BLEDevice();
        } else {
            Utils.hideSoftKeyboard(this);
            if (bloodSugerTrackerType.getText().equalsIgnoreCase(Utils.getTracker(mActivity, "Basal Insulin"))) {
                if (editTextBasalInsulin.getText().toString().trim().length() == 0) {
                    editTextBasalInsulin.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                } else if (editTextInsulin.getText().toString().trim().length() != 0 && editTextTakenAt.getText().toString().trim().length() == 0) {
                    editTextTakenAt.setValidateResult(false, getResources().getString(R.string.error_text_time_missing));

                } else {
                    valueValidation();
                }
            } else {
                if (editTextFieldBloodSugerReading.getText().toString().trim().length() == 0) {
                    editTextFieldBloodSugerReading.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
                } else if (editTextInsulin.getText().toString().trim().length() != 0 && editTextTakenAt.getText().toString().trim().length() == 0) {
                    editTextTakenAt.setValidateResult(false, getResources().getString(R.string.error_text_time_missing));
                } else {

                    valueValidation();
                }
            }
        }
    }

    /**
     * Ranges come from the tracker template: field 1's refVal, keyed by the unit id, bounds the
     * reading, and field 4's absMax and absMin bound insulin. For instance, with absMax 33.3 for
     * the current unit, a reading of 40 fails. Each failure marks the field and returns, leaving
     * canSubmit true.
     */
    public void valueValidation() {
        try {
            JSONObject jsonObject = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray jsonArray = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");


            JSONObject object = jsonArray.optJSONObject(1);
            JSONObject object1 = jsonArray.optJSONObject(4);
            double absMax1 = Double.parseDouble(object1.optString("absMax"));
            double absMin1 = Double.parseDouble(object1.optString("absMin"));


            absMax = Double.parseDouble(object.optJSONObject("refVal").optJSONObject("" + mBloodSugarUnit).optString("absMax"));
            absMin = Double.parseDouble(object.optJSONObject("refVal").optJSONObject("" + mBloodSugarUnit).optString("absMin"));

            // The future-date check runs before the value checks, so a future date is the only
            // error shown on that attempt.
            if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
                editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
                return;
            }
            if (editTextFieldBloodSugerReading.getText().toString().length() > 0) {
                try {
                    double blood_sugar = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldBloodSugerReading.getText().toString()));
                    if (blood_sugar > absMax) {
                        editTextFieldBloodSugerReading.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }
                    if (blood_sugar < absMin) {
                        editTextFieldBloodSugerReading.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldBloodSugerReading.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            }
            if (editTextInsulin.getText().toString().length() != 0) {
                try {
                    double insulinData = Double.parseDouble(Utils.stringLocaleToDouble(this, Utils.stringLocaleToDouble(this, editTextInsulin.getText().toString())));
                    if (insulinData > absMax1) {
                        editTextInsulin.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                        return;
                    }
                    if (insulinData < absMin1) {
                        editTextInsulin.setValidateResult(false, getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextInsulin.setValidateResult(false, getString(R.string.err_invalid_reading));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Submission waits for attachment uploads. canSubmit is cleared just before the request to
        // block a second tap.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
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
     * Sends the same field payload as sedData to the update endpoint, keyed by the edited entry's
     * id. The comma goes before each id after the first, so 11 and 12 give "11,12" with no
     * trailing comma. There is no offline path here.
     */
    public void updateTRackerData() {

        String imageUploadId = "";
        for (AttachImageModel image : fileUploadView.getAttachImages()) {
            imageUploadId = imageUploadId + (imageUploadId.trim().isEmpty() ? "" : ",") + image.getAttachmentId();
        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + imageUploadId);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, bloodSugerTrackerType.getText()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldBloodSugerReading.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.formatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.formatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(this, editTextInsulin.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextBasalInsulin.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        String[] arrayParams = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] arrayValues = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), imageUploadId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddBloodSugerTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};

        for (int i = 0; i < arrayParams.length; i++) {
            print.v("VALUE", "02Nov2015 Name " + arrayParams[i] + " VAlue " + ("token".equals(arrayParams[i]) ? "***" : arrayValues[i]));
        }

        fetchCachedResponse.postResponse(arrayParams, arrayValues, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseString) {

                print.v("VALUE", "02Nov2015 successResponse " + responseString);

            }

            @Override
            public void responseFromLive(String responseString) {
                print.v("VALUE", "02Nov2015 successResponse " + responseString);
                parseApiResponse(responseString);
            }

            // The update reply is handed to setUpdatedResponseInModel, which both updates the
            // model and leaves the screen.
            private void parseApiResponse(String responseString) {
                setUpdatedResponseInModel(responseString);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;
            }
        });
    }

    /**
     * Copies the server's saved entry back into the model so the caller can redraw the row without
     * reloading. It updates recorded date and time, breach flag and note, builds summaries from
     * fields 0, 4, 5, 6 and 7, and rebuilds attachment links. The reading itself comes from the
     * form field, not the reply.
     */
    private void setUpdatedResponseInModel(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(responseString, this);
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject innerEntryObject = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(innerEntryObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(innerEntryObject.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(innerEntryObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(innerEntryObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(innerEntryObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(innerEntryObject.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(innerEntryObject, "data")) {
                            JSONObject dataObject = innerEntryObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }
                            individualTrackerLogModel.setData(editTextFieldBloodSugerReading.getText().toString());
                            JSONArray fieldsObject = dataObject.optJSONArray("fields");
                            String dataTwoField = "";
                            try {
                                // Summary "[<field 0 value>/<field 4 value>]", i.e. reading type
                                // and method. A failure leaves it empty.
                                dataTwoField = "[" + fieldsObject.optJSONObject(0).optString("value") + "/" + fieldsObject.optJSONObject(4).optString("value") + "]";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            individualTrackerLogModel.setDataTwo(dataTwoField);
                            if (fieldsObject.length() > 4) {
                                if (fieldsObject.optJSONObject(5).optString("value").length() != 0) {
                                    // Example: insulin "4" and time "08:00 AM" give "Insulin 4
                                    // Unit taken at 08:00 AM".
                                    String dataThreeField = "Insulin " + fieldsObject.optJSONObject(5).optString("value") + " Unit taken at " + fieldsObject.optJSONObject(6).optString("value");
                                    individualTrackerLogModel.setDataThree(dataThreeField);
                                }
                            }
                            if (fieldsObject.length() > 6) {
                                if (fieldsObject.optJSONObject(7).optString("value").length() != 0) {
                                    individualTrackerLogModel.setDataFour("insulin");
                                }
                            }
                            individualTrackerLogModel.setEntrieItemResponse(innerEntryObject.toString());
                        }
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();

                        JSONArray attachmentArray = innerEntryObject.optJSONArray("attachments");
                        if (attachmentArray != null)
                            for (int i = 0; i < attachmentArray.length(); i++) {

                                JSONObject jsonObject1 = attachmentArray.getJSONObject(i);
                                Attachments attachmentObject = new Attachments();
                                attachmentObject.setId(jsonObject1.optString("id"));
                                attachmentObject.setTitle(jsonObject1.optString("title"));
                                attachmentObject.setUrl(Utils.attachmentLink(this, jsonObject1.optString("trackerLink"), individualTrackerLogModel.getId(), jsonObject1.optString("id"), "TRACKER"));
                                attachmentsArrayList.add(attachmentObject);
                            }

                        individualTrackerLogModel.setAttachments(attachmentsArrayList);


                    }

                    // The updated model and the attachment flag go back to the caller with
                    // RESULT_OK. Unlike the add path, this finishes directly instead of through
                    // setBackButtonOption.
                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            canSubmit = true;
        }
    }

    /**
     * When neither a cached TRACKER_ID nor a PAGE extra is set, it opens the blood sugar log with
     * graph for tracker "3" in a cleared task and finishes the health-monitor and select-tracker
     * screens through their static references. Either way this activity finishes.
     */
    public void setBackButtonOption() {
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");
        if (prefValue.equals("") && PAGE.equals("")) {
            Intent i = new Intent(this, IndividualTrackerLogWithGraph.class);
            i.putExtra("TYPE", TYPE);
            i.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
            i.putExtra("TRACKER_ID", "3");
            i.putExtra("HAS_ATTACHMENT", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            HealthMonitorTrackerEntry.mActitviy.finish();
            HealthSelectTracker.mActivity.finish();
            mActivity.finish();
        }
        finish();
    }

    /**
     * Continues the device flow that selectDevice paused for permissions. A denied first
     * permission opens the enable-permission dialog. A later denied permission is only logged.
     * When all are granted, the adapter is checked with the same request code before the device
     * screen opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsList, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_FOR_SCAN_GLUCOMETER: {
                boolean allGranted = true;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    for (int i : grantResults) {
                        print.e("BLUETOOTH", "OMRON grantResults: " + i);
                        if (i == PackageManager.PERMISSION_DENIED) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        print.e("BLUETOOTH", "OMRON permission OK");
                        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_GLUCOMETER)) {
                            Intent intent = new Intent(this, BLEDeviceConnectionActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        print.e("BLUETOOTH", "OMRON permission denied");
                    }
                } else {
                    UtilsKT.Companion.showEnablePermissionDialog(this, false);
                }
            }
            break;
            case REQUEST_CODE_FOR_SCAN_YANO: {
                boolean allGranted = true;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    for (int i : grantResults) {
                        print.e("BLUETOOTH", "OMRON grantResults: " + i);
                        if (i == PackageManager.PERMISSION_DENIED) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        print.e("BLUETOOTH", "OMRON permission OK");
                        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_YANO)) {
                            DeviceUtils.callYano(AddBloodSugerTrackerEntry.this);
                        }
                    } else {
                        print.e("BLUETOOTH", "OMRON permission denied");
                    }
                } else {
                    UtilsKT.Companion.showEnablePermissionDialog(this, false);
                }
            }
            break;
        }
    }

    /**
     * Reads a cached device reading stored as "first##second". When the first part is non-empty,
     * the reading is shown in the user's unit through setUnit and both the reading and unit
     * controls are locked. A value without "##" throws inside the try and leaves the fields unset
     * but still locked.
     */
    @Override
    public void onResume() {
        super.onResume();
        // cached device reading, stored as "mmol##mg/dL"
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(this, "TRACKER_VALUE");
        String[] bgArray = prefValue.split("##");

        if (!bgArray[0].equals("")) {
            btnSyncData.setVisibility(View.GONE);
            btnSyncData.setVisibility(View.GONE);
            try {
                setUnit(bgArray[0], bgArray[1]);
            } catch (Exception ex) {

            }

            editTextFieldBloodSugerReading.setEnabled(false);
            dropDownBloodSugarUnit.setEnabledUpdated(false);
        }
        // Device flows send TAKEN_FROM as is. Manual entry sends 1 when no reading is cached,
        // otherwise the value from Utils.linktopBranding().
        if (TAKEN_FROM == 8 || TAKEN_FROM == 14) {
            takenFrom = TAKEN_FROM;
        } else {
            if (prefValue.equals("")) {
                takenFrom = 1;
            } else {
                takenFrom = Utils.linktopBranding();
            }
        }
        // The sync button stays only for a new manual entry with takenFrom 1, and disableReadFrom
        // applies last.
        if (takenFrom != 1 || isUpdateProcess) {
            btnSyncData.setVisibility(View.GONE);
        }
        BaseActivity.disableReadFrom(btnSyncData);


    }
}
