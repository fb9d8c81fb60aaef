/*
 * Lets the user add a new reading, or edit an existing one, for a tracker that takes one value,
 * with a note and attachments; some trackers also offer extra dropdowns. The reading is posted to
 * the tracker entry APIs. onCreate builds the action bar and views, wires the date picker and the
 * save actions, then getExtras reads the intent. getExtras fills the form from a passed model and
 * loads the tracker template and unit settings from AppPreference, which set the hint, the unit
 * label and the absMin/absMax bounds. Picking another unit posts the unit settings at once:
 * success swaps currentUnit and the bounds, while failure makes restoreUnitSelection put the
 * previous choice back. onResume may prefill the value from device readings cached in preferences
 * and sets takenFrom. Saving goes through onClickingSaveButton and validateField, then to sedData
 * for a new entry or updateTRackerData for an edit; a successful status ends in
 * setBackButtonOption.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.helpers.InputLogUtils;
import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AddTrackerConstant;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.dropdown.CalteVanView;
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
import com.privonex.health.hppatient.modules.DeviceUtils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerSingleField extends BaseActivity implements AddTrackerConstant {

    /**
     * TYPE starts as the raw "TYPE" extra and getTrakerValue maps it to an English key. For some
     * trackers sedData and updateTRackerData then reassign it to Utils.replaceSpace(TYPE). Every
     * branch in this class compares against it, so its current value decides which template entry,
     * unit list and payload shape is used.
     */
    public String TYPE;
    /**
     * Keeps the intent's TYPE as it came. It sets the action bar title and is passed on as the
     * "TYPE" extra when setBackButtonOption opens the log screen, so the normalization applied to
     * TYPE never reaches it.
     */
    public String FIELD_TYPE;
    /**
     * Read from the "HAS_ATTACHMENT" extra, false when absent. onCreate uses it to show or hide
     * fileUploadView, and setUpdatedResponseInModel echoes it back in the result intent after an
     * update.
     */
    private boolean HAS_ATTACHMENT;
    public RelativeLayout relDateTop;
    public CentralFileUploadView fileUploadView;
    public CustomActionBar actionBar;
    public RipplesButton saveButton;
    public SmallTextView textViewUnit;
    public NumericEditText editTextDate;
    public NumericEditText editTextFieldOne;
    public SquareEditTextExt editTextNote;
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Resource id of the unit string array for the tracker. It stays 0 for trackers without a
     * switchable unit list, blood sugar included, and that 0 is what skips building dropDownUnits
     * in getExtras. onResume reads the array with it on the temperature path, where getExtras has
     * set it.
     */
    public int UnitStrID = 0;
    public DropDownView dropDownUnit;
    public ArrayList<DropDownModel> dropDownUnits;
    public ArrayList<DropDownModel> dropDownCalories;
    public String errorText = "Error";
    /**
     * Filled from the "TRACKER_ID" extra only near the end of getExtras, after the unit setup, and
     * posted as trackableId by sedData. Its literal values "43", "44", "10" and "11" decide which
     * device sync option onResume offers.
     */
    public String TRACKER_ID = "";
    /**
     * Set to "temperature" only in the temperature unit branch. onResume and setBackButtonOption
     * test it to decide whether to read the cached device reading and whether to redirect after
     * saving.
     */
    public String TRACKER_VALUE = "";
    /**
     * Bounds are kept as strings and parsed by validateField only at save time. A string that does
     * not parse, such as the empty result of optString on a missing key, makes validateField skip
     * the range check instead of blocking the save. The "0" defaults hold until getExtras,
     * setUnitSetting or parseApiResponse replace them.
     */
    public String absMin = "0";
    public String absMax = "0";
    public ArrayList<DropDownModel> dropDownTypes;
    public ArrayList<DropDownModel> dropDownLevels;
    public ArrayList<DropDownModel> dropDownFlows;
    public ArrayList<DropDownModel> dropDownPains;
    public ArrayList<DropDownModel> dropDownFat;
    /**
     * Request code for the device entry screen started from selectDevice. onActivityResult hands
     * every result to fileUploadView, whatever its code.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    /**
     * Tracker template parsed in getExtras, keyed by tracker name. Each entry holds a "fields"
     * array whose first element gives the hint label, the input type and the bounds, either flat
     * or per unit under "refVal".
     */
    private JSONObject trackersList;
    private Activity mActivity;
    /**
     * Becomes true in setModelData, so only when a "MODEL" extra exists. It then swaps the unit
     * dropdown for the read-only label, skips restoring the cached text, hides device sync in
     * onResume and routes the save to updateTRackerData.
     */
    public boolean isUpdateProcess = false;
    /**
     * Saved unit settings from AppPreference. Its integer codes (weight, waist, temperature,
     * bloodsugar, height, calorieUnit and others) choose the refVal entry and the unit label;
     * optInt yields 0 for a missing key.
     */
    public JSONObject userSettings;
    private RelativeLayout relativeLayout26;
    private CalteVanView dropDownType;
    private CalteVanView dropDownLevel;
    private CalteVanView dropDownFlow;
    private CalteVanView dropDownPain;
    /**
     * Unit code the server last confirmed for this tracker; init sets it to 0. The unit listeners
     * ignore a pick equal to it, parseApiResponse sets it on success, and the callbacks compare it
     * with the requested code to tell a confirmed change from a refused one.
     */
    private int currentUnit;
    private LinearLayout dropDownLay;
    /**
     * Choices for the device picker. onResume fills it with a one-element array holding the title
     * of the enabled device, and selectDevice opens the dialog only when it is non-null.
     */
    public CharSequence[] items = null;
    private RelativeLayout btnSyncData;
    /**
     * Per-measure unit codes copied from userSettings in the unit branch of getExtras.
     * setUnitSettingsUsingToken posts all of them together, so the values loaded here are what is
     * sent back for every measure that is not being changed.
     */
    private int mWeightUnit, mWaistUnit, mHeightUnit, mTemperatureUnit, mBloodSugarUnit, mCholesterolUnit, mBloodKetone, mUrineGlucose;
    /**
     * From the "PAGE" extra. An empty PAGE lets setBackButtonOption open the log screen after a
     * temperature save.
     */
    public String PAGE = "";

    /**
     * Holds either the cached temperature reading read in onResume or the cached "TRACKER_ID" read
     * in setBackButtonOption. onResume leaves it non-empty only when a reading was found, which
     * makes takenFrom come from Utils.linktopBranding.
     */
    private String prefValue = "";
    private String velterenValue = "";
    /**
     * Source code posted with a new entry. onResume sets it to 1 for manual input, otherwise to
     * the value of Utils.linktopBranding or Utils.velterenBranding, depending on which cache held
     * a reading.
     */
    private int takenFrom;
    /**
     * Both come from extras. When addMissedEntry is true, the given time replaces the date, the
     * date picker is detached, and missedEntryId is posted with the new entry; it stays ""
     * otherwise.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";
    /**
     * Values of the four menstrual dropdowns, taken from the part after the comma of each array
     * entry. setTypeDropDown gives each a default, and validateField treats "-1" in strType as no
     * day type chosen.
     */
    private String strType;
    private String strLevel;
    private String strFlow;
    private String strPain;
    public LinearLayout subLay;
    public DropDownView dropDownSubType;
    /**
     * Label and id of the body fat measurement method. setModelData fills the id from an edited
     * entry, setFatMeasurementDropDown turns it into the shown label, and picking id "0" resets
     * both to empty.
     */
    private String strFatMeasurement = "";
    private String strFatMeasurementId = "";
    private int mCaloriesBurnedUnit;
    /**
     * strCaloriesBurned is the label part of the chosen calories unit entry and is posted as the
     * field's "unit". confirmedCaloriesBurned is the last label the server accepted; it is
     * non-null only after setCaloriesBurnedDropDown, which is how the unit callbacks recognise the
     * calories flow.
     */
    private String strCaloriesBurned;
    private String confirmedCaloriesBurned;
    public String MONITORING_PACKAGE_ID="";
    public View progressViewLayout;
    /**
     * Unit code as loaded in getExtras. processOnBackground compares it with currentUnit and
     * reports RESULT_OK when the unit changed during the visit, even if no entry was saved.
     */
    private int originalUnit;
    /**
     * Set false just before a submit request and back to true on a live error, a false status or
     * an unparsable response. After a successful save it stays false, so a further tap only shows
     * the in-progress toast while the screen closes.
     */
    public boolean canSubmit=true;

    /**
     * First field of this tracker's template, kept so parseApiResponse can reload the refVal
     * bounds after a unit change. getExtras sets it only when the template has the tracker and its
     * fields array is non-empty.
     */
    private JSONObject zeroObject;

    /**
     * Builds the calories unit list from entries shaped "label=code" and shows the entry whose
     * code equals calorieUnit, or the first entry when none does. The shown label is recorded as
     * both strCaloriesBurned and confirmedCaloriesBurned, and selection is handled by its own
     * listener, not the generic one in getExtras.
     */
    private void setCaloriesBurnedDropDown(final int R_ArrayID, final DropDownView dropDown, final ArrayList<DropDownModel> items, JSONObject userSettings) {
        mCaloriesBurnedUnit = userSettings.optInt("calorieUnit");
        final String[] values = getResources().getStringArray(R_ArrayID);
        ArrayList<DropDownModel> models = new ArrayList<>();
        String tempString = "";
        for (String e : values) {
            DropDownModel model = new DropDownModel();
            model.setObject(e);
            model.setText(e.split("=")[0]);
            try {
                // A code that is not a number is caught here; the entry is still listed but can
                // never be the preselected one.
                int unit = Integer.parseInt(e.split("=")[1]);
                if (mCaloriesBurnedUnit == unit) {
                    tempString = e.split("=")[0];
                }
            } catch (NumberFormatException ex) {

            }
            models.add(model);
        }
        // Example: with calorieUnit 2 and entries "A=1" and "B=2", tempString becomes "B" and B is
        // shown. With calorieUnit 0, from a missing setting, nothing matches and the first label
        // "A" is shown and stored.
        if (tempString.equals("")) {
            dropDown.setText(models.get(0).getText());
        } else {
            dropDown.setText(tempString);
        }
        strCaloriesBurned = tempString.equals("") ? ((String) models.get(0).getObject()).split("=")[0] : tempString;
        // Starting both labels equal gives restoreUnitSelection something to fall back to if the
        // first unit change fails.
        confirmedCaloriesBurned = strCaloriesBurned;
        dropDown.setOnItemSelectedListener(this, models, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(final DropDownModel model) {
                // The label is stored and shown before the server is asked. If the request fails
                // or is not confirmed, restoreUnitSelection puts back the confirmed label and unit
                // code.
                strCaloriesBurned = ((String) model.getObject()).split("=")[0];
                dropDown.setText(model.getText());
                int unit = 0;
                try {
                    unit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // A code of 0, which comes from a failed parse, or the unit already in effect ends
                // here without a network call.
                if (unit == 0 || unit == currentUnit) {
                    return;
                }
                // Updated before the request because setUnitSettingsUsingToken copies
                // mCaloriesBurnedUnit into its "caloriesburned" value. Its per-type slot
                // replacement covers only height, weight, waist and temperature.
                mCaloriesBurnedUnit = unit;
                // Disabling the dropdown and save until the response arrives stops a second unit
                // request from overlapping and stops a save from going out with an unconfirmed
                // unit. Both callbacks of setUnitSettingsUsingToken enable them again.
                dropDownUnit.setEnabled(false);
                saveButton.setEnabled(false);
                setUnitSettingsUsingToken(dropDownUnit.getText(), unit, TYPE);
                dropDownUnit.setText(Utils.getTracker(mActivity,((String) model.getObject()).split("=")[0]));
            }
        });
    }


    /**
     * Lists method entries shaped "label,id" and preselects the entry whose id equals
     * strFatMeasurementId, which setModelData fills when editing. With an empty id it shows the
     * first label but leaves both strings empty, so nothing is sent until the user picks.
     */
    private void setFatMeasurementDropDown(final int R_ArrayID, final DropDownView dropDown, final ArrayList<DropDownModel> items) {

        final String[] values = getResources().getStringArray(R_ArrayID);
        ArrayList<DropDownModel> models = new ArrayList<>();
        for (String e : values) {
            DropDownModel model = new DropDownModel();
            model.setObject(e);
            if (strFatMeasurementId.equals(e.split(",")[1])) {
                strFatMeasurement = e.split(",")[0];
                dropDown.setText(e.split(",")[0]);
            }
            model.setText(e.split(",")[0]);
            models.add(model);
        }
        if (strFatMeasurementId.equals("")) {
            strFatMeasurement = "";
            strFatMeasurementId = "";
            dropDown.setText(models.get(0).getText());
        }
        dropDown.setOnItemSelectedListener(this, models, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(final DropDownModel model) {
                strFatMeasurement = ((String) model.getObject()).split(",")[0];
                strFatMeasurementId = ((String) model.getObject()).split(",")[1];
                // The entry with id "0" clears both strings, so the posted method value becomes ""
                // rather than "0".
                if (strFatMeasurementId.equals("0")) {
                    strFatMeasurement = "";
                    strFatMeasurementId = "";
                }
                dropDown.setText(model.getText());
            }
        });
    }

    /**
     * Fills one menstrual dropdown from "label,value" entries and shows the first label. It also
     * stores the first entry's value through setSelectedValue right away, so each of the four
     * fields has a value even if the user never opens the list. values names which field to set.
     */
    private void setTypeDropDown(final int R_ArrayID, final CalteVanView dropDown, final ArrayList<DropDownModel> items, final String values) {


        final String[] values_ = getResources().getStringArray(R_ArrayID);
        ArrayList<DropDownModel> models = new ArrayList<>();
        for (String e : values_) {
            DropDownModel model = new DropDownModel();
            model.setObject(e);
            model.setText(e.split(",")[0]);
            models.add(model);
        }

        dropDown.setText(models.get(0).getText());
        setSelectedValue(values, ((String) models.get(0).getObject()).split(",")[1]);
        dropDown.setOnItemSelectedListener(this, models, new CalteVanView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(final DropDownModel model) {
                setSelectedValue(values, ((String) model.getObject()).split(",")[1]);

                dropDown.setText(model.getText());
            }
        });
    }

    /**
     * Routes a picked value to the field named by values, compared ignoring case; any other name
     * changes nothing.
     */
    private void setSelectedValue(final String values, final String data) {
        if (values.equalsIgnoreCase("DayType")) {
            strType = data;
        }
        if (values.equalsIgnoreCase("BleedingLevel")) {
            strLevel = data;
        }
        if (values.equalsIgnoreCase("Flow")) {
            strFlow = data;
        }
        if (values.equalsIgnoreCase("PeriodPain")) {
            strPain = data;
        }
    }


    /**
     * Reads the intent and configures the form, writing to views that setUpActionBar and init
     * create, so both must run first. Steps run in a fixed order: model data, which sets
     * isUpdateProcess; TYPE normalization; menstrual widgets; template and unit setup; flat bounds
     * through setUnitSetting; per-tracker labels; then TRACKER_ID and the missed-entry values.
     * Without extras nothing is set up.
     */
    public void getExtras() {

        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("TYPE") != null) {

                // Both fields start from the raw extra; only TYPE is normalized below.
                FIELD_TYPE = TYPE = getIntent().getExtras().getString("TYPE");

                HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddTrackerSingleField.this, FIELD_TYPE));

                // setModelData runs before getTrakerValue, so its Body Fat test sees the raw
                // extra. It also sets isUpdateProcess, which the cached-text check below depends
                // on.
                if (getIntent().getExtras().getSerializable("MODEL") != null) {
                    individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                    setModelData(individualTrackerLogModel);
                    // When the entry has a creation date, the date text is rebuilt from
                    // TrackerLogHelpers.appendRecordedDate plus the recorded time zone. It is
                    // converted from "dd MMM yyyy hh:mm a" to the field's "dd/MMM/yyyy hh:mm a"
                    // and replaces what setModelData wrote.
                    if (!individualTrackerLogModel.getDateCreated().equals("")) {
                        StringBuilder recordedDate = new StringBuilder();
                        TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, recordedDate, " ");
                        editTextDate.setText(Utils.formatDate(recordedDate.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    }
                }
                if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                    MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
                }
                if (getIntent().getExtras().getString("PAGE") != null) {
                    PAGE = getIntent().getExtras().getString("PAGE");
                }

                // A new entry is prefilled from the text cache stored under TYPE, which is still
                // the raw extra at this point.
                if (!isUpdateProcess)
                    editTextFieldOne.setText(AppPreference.getSingleFieldTrackerEntryTextCache(AddTrackerSingleField.this, TYPE));

                // Must come before the TYPE comparisons below, which all use English keys.
                getTrakerValue();
                // Menstrual Cycle hides the unit label and the value row, shows the four dropdowns
                // and gives each its default value.
                if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                    textViewUnit.setVisibility(View.GONE);
                    dropDownLay.setVisibility(View.VISIBLE);
                    relativeLayout26.setVisibility(View.GONE);
                    setTypeDropDown(R.array.DayType, dropDownType, dropDownTypes, "DayType");
                    setTypeDropDown(R.array.BleedingLevel, dropDownLevel, dropDownLevels, "BleedingLevel");
                    setTypeDropDown(R.array.Flow, dropDownFlow, dropDownFlows, "Flow");
                    setTypeDropDown(R.array.PeriodPain, dropDownPain, dropDownPains, "PeriodPain");

                    // For an edited entry, getDataNine holds a JSON array whose items 0 to 3 feed
                    // type, level, flow and pain. Each value replaces the default, and the label
                    // is shown unless the value is "-1". For a new entry the model is null; the
                    // exception is caught and the defaults stay.
                    try {
                        if (individualTrackerLogModel.getDataNine().length() != 0) {
                            JSONArray dataArray = new JSONArray(individualTrackerLogModel.getDataNine());
                            strType = dataArray.optJSONObject(0).optString("value");
                            if (!strType.equals("-1")) {
                                dropDownType.setText(Utils.getMenstrualCycleTYPE(mActivity, dataArray.optJSONObject(0).optString("value"), Utils.getTracker(AddTrackerSingleField.this, dataArray.optJSONObject(0).optString("name"))));
                            }
                            strLevel = dataArray.optJSONObject(1).optString("value");
                            if (!strLevel.equals("-1")) {
                                dropDownLevel.setText(Utils.getMenstrualCycleTYPE(mActivity, dataArray.optJSONObject(1).optString("value"), Utils.getTracker(AddTrackerSingleField.this, dataArray.optJSONObject(1).optString("name"))));
                            }
                            strFlow = dataArray.optJSONObject(2).optString("value");
                            if (!strFlow.equals("-1")) {
                                dropDownFlow.setText(Utils.getMenstrualCycleTYPE(mActivity, dataArray.optJSONObject(2).optString("value"), Utils.getTracker(AddTrackerSingleField.this, dataArray.optJSONObject(2).optString("name"))));
                            }
                            strPain = dataArray.optJSONObject(3).optString("value");
                            if (!strPain.equals("-1")) {
                                dropDownPain.setText(Utils.getMenstrualCycleTYPE(mActivity, dataArray.optJSONObject(3).optString("value"), Utils.getTracker(AddTrackerSingleField.this, dataArray.optJSONObject(3).optString("name"))));
                            }
                        }
                    } catch (Exception ex) {
                    }
                }


                try {

                    // If either preference is not valid JSON, the catch at the end of this block
                    // skips the whole unit setup and absMin/absMax keep their "0" defaults.
                    trackersList = new JSONObject(AppPreference.getTrackerTemplate(AddTrackerSingleField.this));
                    userSettings = new JSONObject(AppPreference.getUserUnitSettings(AddTrackerSingleField.this));

                    // Calories Burned is looked up under Utils.replaceSpace(TYPE) without the
                    // Utils.checkHasOrNull test. Every other tracker is looked up under TYPE
                    // itself and must pass that test.
                    if (TYPE.equalsIgnoreCase("Calories Burned") || Utils.checkHasOrNull(trackersList, TYPE)) {

                        JSONArray fields = null;


                        if (TYPE.equalsIgnoreCase("Calories Burned")) {
                            fields = trackersList.optJSONObject(Utils.replaceSpace(TYPE)).optJSONArray("fields");
                        } else {
                            fields = trackersList.optJSONObject(TYPE).optJSONArray("fields");
                        }

                        // With an empty fields array zeroObject stays null, the next line throws,
                        // and the outer catch ends the setup.
                        if (fields.length() != 0) {
                            zeroObject = fields.optJSONObject(0);

                        }

                        editTextFieldOne.setHint(Utils.getTracker(mActivity, zeroObject.optString("label")));

                        // A "Decimal" field keeps the layout's input type, and any other type
                        // switches to plain text. Steps later forces number input.
                        if (zeroObject.optString("type").equalsIgnoreCase("Decimal")) {
                            print.v("VALUE", "21Oct2015  Decimal");
                        } else {
                            print.v("VALUE", "21Oct2015 else Decimal");
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                        print.v("VALUE", "04Feb2015 TYPE " + TYPE);


                        // These trackers get per-unit bounds and a unit label. The comparisons
                        // ignore case, so the normalized "Blood Sugar" matches "blood sugar".
                        if (    TYPE.equalsIgnoreCase("blood sugar") ||
                                TYPE.equalsIgnoreCase("height") ||
                                TYPE.equalsIgnoreCase("temperature") ||
                                TYPE.equalsIgnoreCase("Waist Measurement") ||
                                TYPE.equalsIgnoreCase("weight") ||
                                TYPE.equalsIgnoreCase("Calories Burned") ||
                                TYPE.equalsIgnoreCase("waist")) {

                            // While editing, the unit cannot change: the dropdown is hidden and
                            // the read-only label shown. A new entry gets the opposite.
                            dropDownUnit.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
                            textViewUnit.setVisibility(isUpdateProcess ? View.VISIBLE : View.GONE);

                            // unitJson maps tracker keys to objects of unit code to label. The key
                            // is TYPE lower-cased with spaces turned into underscores, so "Waist
                            // Measurement" becomes "waist_measurement", and a unit code of 2 is
                            // looked up as "2".
                            JSONObject unitJson = new JSONObject(JsonString.unitJson);
                            print.v("VALUE", "04Feb2015 getUserUnitSettings  " + AppPreference.getUserUnitSettings(mActivity));
                            print.v("VALUE", "04Feb2015 userSettings in if " + userSettings.toString());

                            mWeightUnit = userSettings.optInt("weight");
                            mWaistUnit = userSettings.optInt("waist");
                            mTemperatureUnit = userSettings.optInt("temperature");
                            mBloodSugarUnit = userSettings.optInt("bloodsugar");
                            mHeightUnit = userSettings.optInt("height");
                            mCholesterolUnit = userSettings.optInt("cholesterol");
                            mBloodKetone = userSettings.optInt("bloodKetone");
                            mUrineGlucose = userSettings.optInt("urineGlucose");
                            mCaloriesBurnedUnit = userSettings.optInt("calorieUnit");
                            print.v("VALUE", "04Feb2015 TYPE in if " + TYPE);
                            // Reset so that only branches with a selectable unit list set up the
                            // listener further down.
                            UnitStrID = 0;

                            // Blood sugar gets bounds and a label but no UnitStrID, so it has no
                            // selectable unit list and currentUnit and originalUnit stay 0.
                            if (TYPE.equalsIgnoreCase("blood sugar")) {

                                // refVal holds one object with absMin/absMax per unit code. When
                                // the code has no entry, optJSONObject returns null, the next call
                                // throws, and the outer catch ends the setup.
                                absMax = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMax");

                                absMin = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMin");
                                
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mBloodSugarUnit + ""));
                            } else if (TYPE.equalsIgnoreCase("height")) {

                                absMax = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("absMax");

                                absMin = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("absMin");
                                
                                dropDownUnit.setText(Utils.getTracker(mActivity,unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + "")));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + ""));

                                UnitStrID = R.array.dropDownHeightUnit;
                                currentUnit = mHeightUnit;
                                originalUnit = mHeightUnit;

                            } else if (TYPE.equalsIgnoreCase("temperature")) {

                                // TRACKER_ID has not been read from the intent yet, so this stores
                                // its initial empty string under "TRACKER_ID" and clears any "43"
                                // that selectDevice stored. setBackButtonOption reads that entry
                                // to decide whether to redirect.
                                AppPreference.setSingleFieldTrackerEntryTextCache(TRACKER_ID, AddTrackerSingleField.this, "TRACKER_ID");

                                absMax = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("absMax");

                                absMin = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("absMin");
                                dropDownUnit.setText(Utils.getTracker(mActivity,unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + "")));
                                
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + ""));
                                UnitStrID = R.array.dropDownTemperatureUnit;
                                currentUnit = mTemperatureUnit;
                                originalUnit = mTemperatureUnit;
                                TRACKER_VALUE = "temperature";
                            } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {

                                absMax = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("absMax");

                                absMin = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("absMin");
                                
                                dropDownUnit.setText(Utils.getTracker(mActivity, unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + "")));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + ""));
                                UnitStrID = R.array.dropDownWaistUnit;
                                currentUnit = mWaistUnit;
                                originalUnit = mWaistUnit;
                            } else if (TYPE.equalsIgnoreCase("weight")) {

                                absMax = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("absMax");

                                absMin = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("absMin");
                                
                                dropDownUnit.setText(Utils.getTracker(mActivity,unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + "")));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + ""));
                                UnitStrID = R.array.dropDownWeightUnit;
                                currentUnit = mWeightUnit;
                                originalUnit = mWeightUnit;
                            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                                // Calories uses its own tracker name as the hint instead of the
                                // template label.
                                editTextFieldOne.setHint(Utils.getTracker(mActivity, TYPE));
                                // textViewUnit is visible here only while editing, as set above,
                                // so the read-only label is filled only in that case.
                                if (textViewUnit.getVisibility() == View.VISIBLE) {
                                    textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mCaloriesBurnedUnit + ""));
                                }
                                // setCaloriesBurnedDropDown reads calorieUnit again and attaches
                                // its own listener. UnitStrID stays 0, so the generic listener
                                // below does not replace it.
                                setCaloriesBurnedDropDown(R.array.calories_burned_unit, dropDownUnit, dropDownCalories, userSettings);
                                currentUnit = mCaloriesBurnedUnit;
                                originalUnit = mCaloriesBurnedUnit;

                                // For an edited calories entry, the stored response's first field
                                // supplies the value and the "unit" label. They override the
                                // cached text and the label chosen from calorieUnit, and
                                // strCaloriesBurned follows the saved unit.
                                try {
                                    if (!individualTrackerLogModel.getEntrieItemResponse().isEmpty()) {

                                        JSONObject jsonObject1 = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
                                        JSONObject data = jsonObject1.getJSONObject("data");
                                        JSONArray fields1 = data.getJSONArray("fields");
                                        fields1.length();
                                        JSONObject jsonObject2 = fields1.optJSONObject(0);
                                        editTextFieldOne.setText(jsonObject2.optString("value"));
                                        dropDownUnit.setText(individualTrackerLogModel.getDataUnit());
                                        strCaloriesBurned = jsonObject2.optString("unit");

                                    }
                                }catch (Exception ex){}

                            }

                            // Builds the unit list from "label=code" entries in reverse array
                            // order, so ["A=1", "B=2"] is shown as B then A.
                            if (UnitStrID != 0) {
                                dropDownUnits = new ArrayList<>();
                                final String[] values = getResources().getStringArray(UnitStrID);

                                for (String e : values) {
                                    DropDownModel model = new DropDownModel();
                                    model.setObject(e);
                                    model.setText(e.split("=")[0]);
                                    dropDownUnits.add(model);
                                }
                                Collections.reverse(dropDownUnits);
                                dropDownUnit.setOnItemSelectedListener(this, dropDownUnits, new DropDownView.OnItemSelectedListener() {
                                    @Override
                                    public void OnItemSelected(final DropDownModel model) {

                                        int unit = 0;
                                        try {
                                            unit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }

                                        // Same guard as the calories listener: an unparsable code
                                        // or the unit already in effect does nothing.
                                        if (unit == 0 || unit == currentUnit) {
                                            return;
                                        }

                                        dropDownUnit.setEnabled(false);
                                        saveButton.setEnabled(false);
                                        // The label is still the previous one here, because the
                                        // new label is set on the next line.
                                        // setUnitSettingsUsingToken passes it to
                                        // restoreUnitSelection to show again if the change is
                                        // refused.
                                        setUnitSettingsUsingToken(dropDownUnit.getText(), unit, TYPE);

                                        dropDownUnit.setText(Utils.getTracker(mActivity,((String) model.getObject()).split("=")[0]));


                                    }
                                });
                            }

                            // Runs whatever label the branch above set through Utils.getTracker.
                            textViewUnit.setText(Utils.getTracker(mActivity, textViewUnit.getText().toString()));
                        } else {
                            // Trackers without a unit choice take the unit label and flat bounds
                            // straight from the template field.
                            textViewUnit.setText(Utils.getTracker(mActivity, zeroObject.optString("unit")));
                            absMax = zeroObject.optString("absMax");
                            absMin = zeroObject.optString("absMin");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // This runs after the unit setup above. A field with bounds by unit (refVal) keeps the
            // ones chosen for the patient's unit; otherwise the template field's top-level
            // absMin/absMax are taken (optString's empty result when it lacks them). If the lookup
            // throws, the earlier values stay. Whatever is left here is what validateField uses,
            // until a unit change reloads per-unit bounds in parseApiResponse.
            setUnitSetting(trackersList);
            // Body Fat, Water and Muscle share the body fat unit label. Only Body Fat gets the
            // method dropdown, preselected from the strFatMeasurementId that setModelData may have
            // filled.
            if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("Muscle")) {
                textViewUnit.setText(mActivity.getString(R.string.body_fat_unit));
                editTextFieldOne.setHint(Utils.getTracker(mActivity, TYPE));
                if(TYPE.equalsIgnoreCase("Body Fat")){
                    subLay.setVisibility(View.VISIBLE);
                    setFatMeasurementDropDown(R.array.menu_fatmeasurement_method,  dropDownSubType,  dropDownFat);
                }
            } else if (TYPE.equalsIgnoreCase("Lean Body Mass")) {
                textViewUnit.setText(mActivity.getString(R.string.kg));
                editTextFieldOne.setHint(Utils.getTracker(mActivity, TYPE));
            } else if (TYPE.equalsIgnoreCase("Steps")) {
                textViewUnit.setText(mActivity.getString(R.string.tracker_step).toLowerCase());
                // Steps accepts whole numbers only, overriding the input type chosen from the
                // template.
                editTextFieldOne.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // Read only now, so every use of TRACKER_ID earlier in getExtras saw its initial
            // value.
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }


            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);

            // For a missed entry, the given time is converted from "dd MMM yyyy hh:mm a" into the
            // date field, and the click listener is removed so the picker cannot change it.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    String date = getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME");
                    editTextDate.setText(Utils.formatDate(date, "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }


            }
        }
    }

    /**
     * Reads flat bounds from the first template field under the Utils.replaceSpace key, unless it
     * has bounds by unit.
     */
    public void setUnitSetting(JSONObject object) {
        try {
            // Any missing level, whether tracker key, fields or first element, throws here, and
            // the catch leaves absMin/absMax as they were.
            JSONObject jsonObject = object.optJSONObject(Utils.replaceSpace(TYPE)).optJSONArray("fields").optJSONObject(0);
            if (jsonObject.has("refVal")) return;
            // A field without these keys gets "", which validateField cannot parse, so no range
            // check applies.
            absMin = jsonObject.optString("absMin");
            absMax = jsonObject.optString("absMax");
        } catch (Exception e) {

        }

    }


    /**
     * Posts the full unit settings with one value replaced, then reconciles the screen. A
     * confirmed change updates units and bounds through parseApiResponse; anything else goes to
     * restoreUnitSelection. Both live paths re-enable the dropdown and the save button that the
     * caller disabled.
     */
    private void setUnitSettingsUsingToken(final String oldValue, final int unit, final String type) {
        print.v("Single Entry Tracker", " unit settings URL " + ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false , progressViewLayout);

        // setName and setValue are parallel arrays: entry i of one names entry i of the other, so
        // they must keep the same order and length, 12 each.
        String[] setName = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token", "caloriesburned"};

        String[] setValue = {
                mHeightUnit + "",
                mWeightUnit + "",
                mWaistUnit + "",
                mTemperatureUnit + "",
                mBloodSugarUnit + "",
                mCholesterolUnit + "",
                mBloodKetone + "",
                mUrineGlucose + "",
                Utils.getTimeZoneMin(),
                ApiConstant.DEVICE_TYPE,
                AppPreference.getAuthToken(this),
                mCaloriesBurnedUnit + ""};

        // Only the slot of the tracker being changed gets the new code. For weight with
        // mWeightUnit 1 and a pick of 2, setValue[1] becomes "2" and every other slot keeps its
        // loaded value.
        if (type.equalsIgnoreCase("height")) {
            setValue[0] = unit + "";
        } else if (type.equalsIgnoreCase("weight")) {
            setValue[1] = unit + "";
        } else if (type.equalsIgnoreCase("Waist Measurement")) {
            setValue[2] = unit + "";
        } else if (type.equalsIgnoreCase("temperature")) {
            setValue[3] = unit + "";
        }

        // The cache callback does nothing, so only the live response and the live error change
        // state.
        fetchCachedResponse.postResponse(setName, setValue, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }


            @Override
            public void responseFromLive(final String response) {
                parseApiResponse(response, unit, type);
                // parseApiResponse sets currentUnit only on a true status, so a mismatch here
                // means the change was not confirmed and the old choice is restored. In the
                // calories flow a confirmed change makes the new label the confirmed one.
                if (currentUnit != unit) {
                    restoreUnitSelection(oldValue);
                } else if (confirmedCaloriesBurned != null) {
                    confirmedCaloriesBurned = strCaloriesBurned;
                }
                saveButton.setEnabled(true);
                dropDownUnit.setEnabled(true);

            }

            @Override
            public void responseFromLiveError(final String response) {
                saveButton.setEnabled(true);
                dropDownUnit.setEnabled(true);
                restoreUnitSelection(oldValue);

            }
        });

    }

    /**
     * Puts the previous label back. In the calories flow it also rolls mCaloriesBurnedUnit back to
     * currentUnit and strCaloriesBurned back to the confirmed label, so the next save or unit
     * request uses the unit the server holds.
     */
    private void restoreUnitSelection(final String oldValue) {
        dropDownUnit.setText(oldValue);
        if (confirmedCaloriesBurned != null) {
            mCaloriesBurnedUnit = currentUnit;
            strCaloriesBurned = confirmedCaloriesBurned;
        }
    }

    /**
     * Applies a confirmed unit change: it stores the returned userSettings, updates the matching
     * unit field and currentUnit, shows a toast and reloads the bounds from zeroObject's refVal
     * for the new code. A response without "status", or with a false one, changes nothing.
     */
    private void parseApiResponse(final String response, final int unit, final String type) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), AddTrackerSingleField.this);
                    if (type.equalsIgnoreCase("height")) {
                        mHeightUnit = unit;
                    } else if (type.equalsIgnoreCase("weight")) {
                        mWeightUnit = unit;
                    } else if (type.equalsIgnoreCase("Waist Measurement")) {
                        mWaistUnit = unit;
                    } else if (type.equalsIgnoreCase("temperature")) {
                        mTemperatureUnit = unit;
                    }
                    // currentUnit is set before the bounds lookup. When zeroObject has no refVal
                    // entry for the code, as with calories, the change still counts as confirmed
                    // and the catch leaves the old bounds.
                    currentUnit = unit;
                    Utils.showToast(AddTrackerSingleField.this, getResources().getString(R.string.settings_unit_settings_saved));

                    absMax = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMax");
                    absMin = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMin");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the views and seeds the date with the current time in "dd/MMM/yyyy hh:mm a", the
     * format validateField and both submit methods parse. onCreate calls it before setAction and
     * getExtras, which use these views.
     */
    public void init() {
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextFieldOne = (NumericEditText) findViewById(R.id.editTextFieldOne);
        btnSyncData = (RelativeLayout) findViewById(R.id.btnSyncData);
        textViewUnit = (SmallTextView) findViewById(R.id.textViewUnit);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        dropDownUnit = (DropDownView) findViewById(R.id.dropDownUnit);
        dropDownLay = (LinearLayout) findViewById(R.id.dropDownLay);
        dropDownType = (CalteVanView) findViewById(R.id.dropDownType);
        dropDownLevel = (CalteVanView) findViewById(R.id.dropDownLevel);
        dropDownFlow = (CalteVanView) findViewById(R.id.dropDownFlow);
        dropDownPain = (CalteVanView) findViewById(R.id.dropDownPain);
        relativeLayout26 = (RelativeLayout) findViewById(R.id.relativeLayout26);
        currentUnit = 0;
        subLay=(LinearLayout)findViewById(R.id.subLay);
        dropDownSubType = (DropDownView)findViewById(R.id.dropDownSubType);
    }


    private void setAction() {


        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddTrackerSingleField.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(final String text, final String date) {
                        // The picker hands back "dd-MM-yyyy HH:mm", which is converted to the
                        // field's format.
                        editTextDate.setText(Utils.formatDate(date, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        // A future date only marks the field here and does not block anything;
                        // validateField checks the date again when saving.
                        if (Utils.checkIsFutureDate(date, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }


                    }
                });
                app.ui.helpers.UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

            }

        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(final View v) {

                onClickingSaveButton();

            }
        });
    }

    /**
     * Fills the form from an existing entry and sets isUpdateProcess. Existing attachments become
     * AttachImageModel items typed "ON_ATTACHMENTS" with setIsTempImage(false), carrying the
     * entry's tracker id and download URL.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        isUpdateProcess = true;

        // Joins the separately stored date and time. getExtras may overwrite this with the
        // time-zone-aware text.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));


        /************** Notes *****************/

        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        /************** Attachments *****************/

        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();

        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {

            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachImageModels);

        // For Body Fat, the field labelled "FatMeasurementMethod" supplies the method id and every
        // other field's value goes into the value box; with several such fields the last one wins.
        if (TYPE.equalsIgnoreCase("Body Fat")) {

            try {
                String jsonString = individualTrackerLogModel.getEntrieItemResponse();
                JSONObject jsonObject1 = new JSONObject(jsonString);
                JSONObject data = jsonObject1.getJSONObject("data");

                JSONArray fields = data.getJSONArray("fields");
                for (int i = 0; i < fields.length();i++) {
                    JSONObject field = fields.getJSONObject(i);

                    if (field.optString("label").equals("FatMeasurementMethod")) {
                        strFatMeasurementId = field.optString("value");
                    }else {
                        editTextFieldOne.setText(field.optString("value"));
                    }
                }
            }catch (Exception ex){}

        } else {
            editTextFieldOne.setText(individualTrackerLogModel.getData());
        }


    }

    @Override
    public String getActivityId() {
        return "AddTrackerSingleField";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_tracker_single_field_ui;
    }

    /**
     * The call order matters: the action bar first, because getExtras writes its title; init
     * before setAction and getExtras, which use its views; and the attachment view's visibility
     * last, because HAS_ATTACHMENT is read in getExtras.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        setUpActionBar();

        init();

        setAction();

        getExtras();

        editTextFieldOne.requestFocus();

        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

    }

    /**
     * Runs after a successful add or update. For temperature with an empty cached "TRACKER_ID" and
     * an empty PAGE, it opens IndividualTrackerLogWithGraph with FIELD_TYPE and tracker id "43",
     * clears the task and finishes the other screens through their static references. Every path
     * ends with finish().
     */
    public void setBackButtonOption() {
        if (TRACKER_VALUE.equalsIgnoreCase("temperature")) {

            prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");

            if (prefValue.equals("")) {
                if (PAGE.equals("")) {
                    Intent resultIntent = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
                    resultIntent.putExtra("TYPE", FIELD_TYPE);
                    resultIntent.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
                    resultIntent.putExtra("TRACKER_ID", "43");
                    resultIntent.putExtra("HAS_ATTACHMENT", true);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(resultIntent);
                    mActivity.finish();

                    if (TrackerDetailViewWithHistory.activity != null) {
                        TrackerDetailViewWithHistory.activity.finish();
                    }

                    HealthMonitorTrackerEntry.mActitviy.finish();
                    HealthSelectTracker.mActivity.finish();
                }
            }


        }


        finish();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so device readings cached while another screen was in front are
        // picked up here.
        if (TRACKER_VALUE.equalsIgnoreCase("temperature")) {

            // The cache holds parts separated by "##", and the code reads up to three of them. An
            // empty cache splits to [""], so arr[0] is empty and prefValue is cleared.
            prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_VALUE");

            final String[] arr = prefValue.split("##");
            if (!arr[0].equals("")) {
                btnSyncData.setVisibility(View.GONE);

                // Unit code 2 takes the second part. Any other code takes the first part, plus the
                // third part as a millisecond date when it is not empty.
                if (currentUnit == 2) {
                    editTextFieldOne.setText(arr[1]);
                } else {
                    editTextFieldOne.setText(arr[0]);
                    if (!arr[2].equals("")) {
                        editTextDate.setText(Utils.getDateFromMilliSeconds(arr[2],"dd/MMM/yyyy hh:mm a"));
                    }
                }


                // Rebuilds the unit listener so that picking code 1 or 2 swaps in the matching
                // cached reading before the unit request. The value field is then disabled so the
                // device reading cannot be edited.
                dropDownUnits = new ArrayList<>();
                final String[] values = getResources().getStringArray(UnitStrID);

                for (String e : values) {
                    DropDownModel model = new DropDownModel();
                    model.setObject(e);
                    model.setText(e.split("=")[0]);
                    dropDownUnits.add(model);
                }
                Collections.reverse(dropDownUnits);
                dropDownUnit.setOnItemSelectedListener(this, dropDownUnits, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(final DropDownModel model) {

                        int unit = 0;
                        try {
                            unit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                            if (unit == 1) {
                                editTextFieldOne.setText(arr[0]);
                            } else if (unit == 2) {
                                editTextFieldOne.setText(arr[1]);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        if (unit == 0 || unit == currentUnit) {
                            return;
                        }

                        dropDownUnit.setEnabled(false);
                        saveButton.setEnabled(false);
                        setUnitSettingsUsingToken(dropDownUnit.getText(), unit, TYPE);

                        dropDownUnit.setText(((String) model.getObject()).split("=")[0]);


                    }
                });
                editTextFieldOne.setEnabled(false);
            } else {
                prefValue = "";
            }

        } else if (TRACKER_ID.equals("44") || TRACKER_ID.equals("10") || TRACKER_ID.equals("11")) {

            velterenValue = AppPreference.getVelterenCache(mActivity, "VELTEREN_VALUE");
            String[] arr = velterenValue.split("##");
            if (!arr[0].equals("")) {
                editTextFieldOne.setText(arr[0]);
                btnSyncData.setVisibility(View.GONE);
                editTextFieldOne.setEnabled(false);
                editTextDate.setText(arr[2]);
                editTextDate.setEnabled(false);
                relDateTop.setClickable(false);
            } else {
                velterenValue = "";
            }
        }

        // Precedence: a temperature reading found this resume, then the other cache, otherwise 1
        // for manual entry. Both strings are reset to "" whenever their cache is empty.
        if (!prefValue.equals("")) {
            takenFrom = Utils.linktopBranding();
        } else if (!velterenValue.equals("")) {
            takenFrom = Utils.velterenBranding();
        } else {
            takenFrom = 1;
        }

        // Sync is offered only for a manual new entry: for "43" when BaseActivity.readDeviceStatus
        // is true, for "44", "10" or "11" when readVelterenStatus is true. The click listener is
        // attached even when the button stays hidden, and disableReadFrom runs last on every
        // resume.
        if (takenFrom == 1 && !isUpdateProcess) {
            if (TRACKER_ID.equals("43")) {
                boolean deviceEnabled = BaseActivity.readDeviceStatus();
                String title = Utils.linktopTextBranding(mActivity, false);
                if (deviceEnabled) {
                    btnSyncData.setVisibility(View.VISIBLE);
                    items = new CharSequence[]{title};
                }
            } else if (TRACKER_ID.equals("44") || TRACKER_ID.equals("10") || TRACKER_ID.equals("11")) {

                if (BaseActivity.readVelterenStatus(mActivity)) {
                    String title = getResources().getString(R.string.velteren_ai);
                    items = new CharSequence[]{title};
                    btnSyncData.setVisibility(View.VISIBLE);
                }
            }

            btnSyncData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDevice();
                }
            });
        } else {
            btnSyncData.setVisibility(View.GONE);
        }
        BaseActivity.disableReadFrom(btnSyncData);
    }

    /**
     * Matches the picked title against two strings. The first starts DeviceUtils.callVelteren. The
     * second stores "43" under "TRACKER_ID", which setBackButtonOption reads, and opens
     * HealthMonitorTrackerEntry for a result with tracker id "73".
     */
    private void selectDevice() {
        if (items != null) {

            final String hm_health = Utils.linktopTextBranding(mActivity, false);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getResources().getString(R.string.select_device));

            dialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                    if (items[which].equals(getResources().getString(R.string.velteren_ai))) {
                        DeviceUtils.callVelteren(AddTrackerSingleField.this, TRACKER_ID, Utils.getTracker(mActivity,TYPE));
                    } else if (items[which].equals(hm_health)) {
                        AppPreference.setSingleFieldTrackerEntryTextCache("43", mActivity, "TRACKER_ID");
                        Intent intent = new Intent(AddTrackerSingleField.this, HealthMonitorTrackerEntry.class);
                        intent.putExtra("NAVIGATION_FROM", 1);
                        intent.putExtra("TYPE", "Health Monitor");
                        intent.putExtra("TRACKER_ID", "73");
                        intent.putExtra("HAS_ATTACHMENT", true);
                        startActivityForResult(intent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
                    }

                }
            });
            dialog.show();
        }
    }

    /**
     * Both the save button and the action bar save icon come here, so canSubmit guards every
     * submit path.
     */
    private void onClickingSaveButton() {
       
        if(canSubmit){
        validateField();
        }else{

            Utils.showToast(AddTrackerSingleField.this, getString(R.string.info_server_call_in_progress));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);

        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);

        // The action bar's progress view is handed to each FetchCachedResponse request in this
        // class.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {


            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();

            }

            @Override
            public void onSearchButtonClick(final String searchString) {

            }
        });

    }

    /**
     * Both the action bar back icon and the system back button end here. While an upload is
     * running, the activity closes only when the dialog's positive button is chosen.
     */
    private void processOnBackground() {

        if (originalUnit != currentUnit) {
            setResult(Activity.RESULT_OK);
        }

        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddTrackerSingleField.this, new CentralFileUploadView.OnBttonClickListener() {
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
     * Checks run in order and the first failure marks its field and stops: date present, date not
     * in the future, the value or menstrual type, the range, and no upload still running.
     */
    public void validateField() {

        Utils.hideSoftKeyboard(this);


        if (InputLogUtils.getTextLength(editTextDate) == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        } else {
            if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
                editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
                return;
            }
        }

        // For Menstrual Cycle only the day type is required; this comparison is case-sensitive.
        if (TYPE.equals("Menstrual Cycle")) {
            if (strType.equals("-1")) {
                dropDownType.setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
        } else if (InputLogUtils.getTextLength(editTextFieldOne) == 0) {
            editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else {

            float fValue;
            try {
                // Utils.stringLocaleToDouble converts the locale text before parsing, and text
                // that still fails to parse shows the invalid-reading error.
                fValue = Float.parseFloat(Utils.stringLocaleToDouble(this, editTextFieldOne.getText().toString()));
            } catch (NumberFormatException ex) {

                if (!TYPE.equals("Menstrual Cycle")) {
                    editTextFieldOne.setValidateResult(false, getString(R.string.err_invalid_reading));
                }
                return;
            }
            // Example with absMin "30" and absMax "250": 25 fails as too low, 300 fails as too
            // high, 80 passes. If absMin does not parse, the catch skips both checks; if only
            // absMax fails to parse, the minimum still applies.
            try {
                float maxValue1 = Float.parseFloat(absMin);
                if (fValue < maxValue1) {
                    editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_less));
                    return;
                }

                float maxValue2 = Float.parseFloat(absMax);
                if (fValue > maxValue2) {
                    editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                    return;
                }

            } catch (Exception ex) {
            }
        }

        if (fileUploadView.isImageUploading()) {
            Utils.showToast(AddTrackerSingleField.this, getString(R.string.err_upload_incomplete));
            return;
        }

        // Cleared before the request so that another tap cannot send a duplicate while this one is
        // running.
        canSubmit=false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else {
            sedData();
        }




    }

    /**
     * Builds the payload from the JsonString.sendJson template and posts a new entry to
     * ADD_TRACKER_ENTRY. Success clears the value, sets RESULT_OK and leaves through
     * setBackButtonOption.
     */
    public void sedData() {
        String attachmentId = "";

        // Example: attachments 12 and 15 give "12,15," and the trim below makes it "12,15". With
        // no attachments the string stays "".
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId += model.getAttachmentId() + ",";
        }

        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);

        JSONObject jsonObject = null;
        try {
            // sendJson is keyed by tracker name. Some branches switch TYPE to
            // Utils.replaceSpace(TYPE) first so the lookup uses that key, and TYPE keeps the new
            // value afterwards.
            jsonObject = new JSONObject(JsonString.sendJson);
            // The four menstrual values fill the template's fields 0 to 3 in the order type,
            // level, flow, pain.
            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", strType);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put("value", strPain);
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                TYPE = Utils.replaceSpace(TYPE);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);

            } else if (TYPE.equalsIgnoreCase("Body Fat")) {
                TYPE = Utils.replaceSpace(TYPE);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strFatMeasurementId);
            } else if (TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77") || TYPE.equalsIgnoreCase("Lean Body Mass")) {
                TYPE = Utils.replaceSpace(TYPE);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));
            } else {
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));

            }
            jsonObject.optJSONObject(TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false , progressViewLayout);

        // Parallel arrays of 11 entries each. trackerId is sent as "-1" and TRACKER_ID goes in the
        // trackableId slot; the date is turned into milliseconds from the field's "dd/MMM/yyyy
        // hh:mm a" text.
        String[] setName = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz",
                "takenFrom" , "missedEntryId" , "packageId"
        };
        String[] setValue = {
                "-1",
                TRACKER_ID ,
                jsonObject.optJSONObject(TYPE).toString(), attachmentId ,
                EditTextDateHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                takenFrom + "",
                missedEntryId,
                MONITORING_PACKAGE_ID
        };

        // the auth token is masked so it never reaches the log
        for (int i = 0; i < setName.length; i++) {
            print.v("VALUE", "02Nov2015 Name " + setName[i] + " VAlue " + (setName[i].equals("token") ? "***" : setValue[i]));
        }

        fetchCachedResponse.postResponse(setName, setValue, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
            }


            @Override
            public void responseFromLive(final String response) {
                DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
                parseApiResponse(response);

            }

            // On a true status it shows the success notice, clears the value, sets RESULT_OK and
            // leaves through setBackButtonOption. A false status or an unparsable response
            // re-enables submitting.
            private void parseApiResponse(final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddTrackerSingleField.this);
                            editTextFieldOne.setText("");
                            setResult(Activity.RESULT_OK, new Intent());
                            setBackButtonOption();
                        }else{
                            canSubmit=true;
                       }
                    }
                } catch (Exception ex) {
                    canSubmit=true;
                }
            }

            @Override
            public void responseFromLiveError(final String response) {
                canSubmit=true;
            }
        });

    }


    /**
     * Builds the same payload shapes as sedData and posts them to UPDATE_TRACKER_ENTRY with the
     * edited entry's ids. setUpdatedResponseInModel then handles the reply.
     */
    public void updateTRackerData() {
        String attachmentId = "";

        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            // A comma is added only once the string is non-empty, so ids 12 and 15 give "12" and
            // then "12,15", with no trailing comma.
            attachmentId = attachmentId + ((attachmentId.trim().isEmpty()) ? "" : ",");
            attachmentId = attachmentId + model.getAttachmentId();
        }

        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", strType);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put("value", strPain);
            } else if (TYPE.equalsIgnoreCase("Body Fat")) {
                TYPE = Utils.replaceSpace(TYPE);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put("value", strFatMeasurementId);
            } else if (TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77") || TYPE.equalsIgnoreCase("Lean Body Mass")) {
                TYPE = Utils.replaceSpace(TYPE);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                TYPE = Utils.replaceSpace(TYPE);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);
            } else {
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(this,editTextFieldOne.getText().toString()));

            }
            jsonObject.optJSONObject(TYPE).put("note", editTextNote.getText());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false ,progressViewLayout);

        // Nine parallel entries. Attachments go under "updateAttachmentid", and no takenFrom or
        // missed-entry id is sent for an update.
        String[] setName = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz" , "packageId"};
        String[] setValue = {
                individualTrackerLogModel.getId(),
                individualTrackerLogModel.getTrackableId(),
                jsonObject.optJSONObject(TYPE).toString(),
                attachmentId,
                EditTextDateHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                MONITORING_PACKAGE_ID
        };

        // the auth token is masked so it never reaches the log
        for (int i = 0; i < setName.length; i++) {
            print.v("VALUE", "22Mar2016 Name " + setName[i] + " VAlue " + (setName[i].equals("token") ? "***" : setValue[i]));
        }


        fetchCachedResponse.postResponse(setName, setValue, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("22Mar2016 successResponse ", response, "VALUE");
            }


            @Override
            public void responseFromLive(final String response) {
                DebugLogger.log("22Mar2016 successResponse ", response, "VALUE");
                parseApiResponse(response);

            }

            private void parseApiResponse(final String response) {
                setUpdatedResponseInModel(response);


            }

            @Override
            public void responseFromLiveError(final String response) {
               canSubmit=true;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On a true status, copies the updated entry into individualTrackerLogModel and returns it as
     * the "MODEL" extra with RESULT_OK. Each key is copied only when Utils.checkHasOrNull passes,
     * so a key the response lacks keeps the old model value.
     */
    private void setUpdatedResponseInModel(final String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {


                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, this);

                    editTextFieldOne.setText("");
                    if (Utils.checkHasOrNull(jsonObject,"entry")){
                        JSONObject updatedEntry=jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(updatedEntry,"recordedDate")){
                            individualTrackerLogModel.setRecordedDate(updatedEntry.optString("recordedDate"));
                        }

                        if (Utils.checkHasOrNull(updatedEntry,"recordedTime")){
                            individualTrackerLogModel.setRecordedTime(updatedEntry.optString("recordedTime"));
                        }

                        if (Utils.checkHasOrNull(updatedEntry,"isValueBreached")){
                            individualTrackerLogModel.setValueBreached(updatedEntry.optBoolean("isValueBreached",false));
                        }

                        if (Utils.checkHasOrNull(updatedEntry,"data")){
                            JSONObject data=updatedEntry.optJSONObject("data");
                            if (Utils.checkHasOrNull(data,"note")){
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }

                            if (Utils.checkHasOrNull(data,"fields")){
                                JSONArray fields=data.optJSONArray("fields");
                                if (fields.length()!=0){
                                    // Only the first field's value is copied into the model's
                                    // data.
                                    JSONObject updateField=fields.getJSONObject(0);
                                    if (Utils.checkHasOrNull(updateField,"value")){
                                        individualTrackerLogModel.setData(updateField.optString("value"));
                                    }
                                }
                            }

                        }

                        // The attachment list is replaced as a whole; an entry without an
                        // "attachments" array ends up with an empty list.
                        ArrayList<Attachments> imageList = new ArrayList<>();

                        JSONArray attachments=updatedEntry.optJSONArray("attachments");
                        if (attachments!=null) {
                            for (int i = 0; i < attachments.length(); i++) {
                                JSONObject attachment = attachments.getJSONObject(i);
                                Attachments attachments1 = new Attachments();
                                attachments1.setId(attachment.optString("id"));
                                attachments1.setTitle(attachment.optString("title"));
                                // Each URL comes from Utils.attachmentLink using the attachment's
                                // trackerLink, the entry id and the attachment id, tagged
                                // "TRACKER".
                                attachments1.setUrl(Utils.attachmentLink(this, attachment.optString("trackerLink"), individualTrackerLogModel.getId(), attachment.optString("id"), "TRACKER"));
                                imageList.add(attachments1);
                            }
                        }

                        individualTrackerLogModel.setAttachments(imageList);
                    }

                    // When the response has no "entry", the model goes back unchanged together
                    // with the HAS_ATTACHMENT flag.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);

                    setResult(Activity.RESULT_OK, intent);

                    setBackButtonOption();

                }else{
                    canSubmit=true;
               }

            }

        } catch (Exception ex) {
            canSubmit=true;
        }
    }

    @Override
    public void onBackPressed() {

        processOnBackground();
    }

    // Maps a localized tracker name back to its English key.
    public void getTrakerValue() {

        // The tests are not chained with else, so every one runs. TYPE ends as the last English
        // key whose Utils.getTracker result equals it ignoring case, and it stays unchanged when
        // none matches.
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Sugar"))) {
            TYPE = "Blood Sugar";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Height"))) {
            TYPE = "Height";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Temperature"))) {
            TYPE = "Temperature";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Waist Measurement"))) {
            TYPE = "Waist Measurement";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Weight"))) {
            TYPE = "Weight";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Haemoglobin"))) {
            TYPE = "Haemoglobin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Total Protein"))) {
            TYPE = "Total Protein";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Respiratory Rates"))) {
            TYPE = "Respiratory Rates";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "24 hour Urine Protein"))) {
            TYPE = "24 hour Urine Protein";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Urea Nitrogen"))) {
            TYPE = "Blood Urea Nitrogen";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Creatinine"))) {
            TYPE = "Creatinine";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "UPC Ratio"))) {
            TYPE = "UPC Ratio";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urea"))) {
            TYPE = "Urea";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Uric Acid in Blood"))) {
            TYPE = "Uric Acid in Blood";
        }

        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urine Glucose"))) {
            TYPE = "Urine Glucose";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Albumin"))) {
            TYPE = "Albumin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Alkaline Phosphatase"))) {
            TYPE = "Alkaline Phosphatase";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Bilirubin"))) {
            TYPE = "Bilirubin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Uric Acid in Blood"))) {
            TYPE = "Uric Acid in Blood";
        }

        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Uric Acid in Blood"))) {
            TYPE = "Uric Acid in Blood";
        }

        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Total Protein"))) {
            TYPE = "Total Protein";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Anti-CCP"))) {
            TYPE = "Anti-CCP";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Ketone"))) {
            TYPE = "Blood Ketone";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "CRP"))) {
            TYPE = "CRP";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "ESR"))) {
            TYPE = "ESR";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "HbA1c"))) {
            TYPE = "HbA1c";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urea"))) {
            TYPE = "Urea";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Platelet"))) {
            TYPE = "Platelet";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Prolactin"))) {
            TYPE = "Prolactin";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "RBC"))) {
            TYPE = "RBC";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "RF"))) {
            TYPE = "RF";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Bicarbonate"))) {
            TYPE = "Bicarbonate";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Chloride"))) {
            TYPE = "Chloride";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Potassium"))) {
            TYPE = "Potassium";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Sodium"))) {
            TYPE = "Sodium";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Peak Expiratory Flow"))) {
            TYPE = "Peak Expiratory Flow";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Skin Condition"))) {
            TYPE = "Skin Condition";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Thyroid"))) {
            TYPE = "Thyroid";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "WBC"))) {
            TYPE = "WBC";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Calcium"))) {
            TYPE = "Calcium";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Phosphate"))) {
            TYPE = "Phosphate";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "SGOT"))) {
            TYPE = "SGOT";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "SGPT"))) {
            TYPE = "SGPT";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "INR"))) {
            TYPE = "INR";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Menstrual Cycle"))) {
            TYPE = "Menstrual Cycle";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Steps"))) {
            TYPE = "Steps";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Lean Body Mass"))) {
            TYPE = "Lean Body Mass";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Body Fat"))) {
            TYPE = "Body Fat";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Water"))) {
            TYPE = "Water";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Muscle"))) {
            TYPE = "Muscle";
        }
        if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Calories Burned"))) {
            TYPE = "Calories Burned";
        }

    }
}
