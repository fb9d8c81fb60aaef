/*
 * Shows and edits the user's measurement-unit preferences. On creation it builds the action bar,
 * binds the views and fetches the current settings; the user then picks units and posts them back
 * with the save button. Each unit exists in two forms: a display label in a DropDownView and a
 * server code in an m…String field. Resource array entries of the form label=code (or label,code)
 * link the two, and setValue builds each list, shows the label whose code matches, and installs a
 * listener that updates both on selection. Save sends the codes with time zone, device type and
 * token, and on a true status stores the returned settings and closes.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;
import logging.ErrorLogger;
import util.StringBuilders;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;

import java.util.ArrayList;

import logging.DebugLogger;

import org.json.JSONObject;

/**
 * UnitSettings screen containing unit settings list containing name and value
 *
 */
public class UnitSettings extends BaseActivity {
    /**
     * Progress indicator taken from the action bar in setUpActionBar. Both network requests
     * receive it, so it has to be assigned before either request object is created.
     */
    public View progressViewLayout;
    /**
     * Each DropDownView shows a unit's label while the matching m…String field holds the code sent
     * to the server; setValue is the only place that links the two.
     */
    public DropDownView dropDownWeightUnit;
    public DropDownView dropDownWaistUnit;
    public DropDownView dropDownTemperatureUnit;
    public DropDownView dropDownBloodSugarUnit;
    public DropDownView dropDownHeightUnit;
    public DropDownView dropDownCholesterolUnit;
    public DropDownView dropDownCaloriesBurnedUnit;
    public DropDownView dropDownKetoneUnit;
    public DropDownView dropDownUrineGlucoseUnit;
    public DropDownView dropDownChestUnit;
    public DropDownView dropDownHipUnit;
    public DropDownView dropDownGluUnit;

    /**
     * Tinted with the app label color in init; nothing else in this class reads these icons.
     */
    public ImageView imageViewCaloriesBurnedUnit;
    public ImageView imageViewChestUnit;
    public ImageView imageViewHipUnit;
    public ImageView imageViewGluUnit;

    public RipplesButton saveButton;
    /**
     * Server unit codes. They are filled by the fetch from userSettings and changed by dropdown
     * selections, stay null until a successful fetch with a userSettings object, and the save
     * request sends whatever they hold at that moment.
     */
    public String mHeightUnitString;
    public String mWeightUnitString;

    public String mWaistUnitString;
    public String mTemperatureUnitString;
    public String mBloodSugarUnitString;
    public String mCholesterolUnitString;
    public String mKetoneUnitString;
    public String mUrineGlucoseUnitString;
    public String mCaloriesBurnedUnitString;
    public String mChestUnitString;
    public String mHipUnitString;
    public String mGluUnitString;
    public ImageView imageViewFoodUnit;
    public ImageView imageViewMetabolicCUnit;
    public ImageView imageViewMetabolicRUnit;
    public DropDownView dropDownLactateUnit;
    public ImageView imageViewLactateUnit;
    public DropDownView dropDownFoodUnit;
    public DropDownView dropDownMetabolicCUnit;
    public DropDownView dropDownMetabolicRUnit;
    /**
     * Codes for lactate, food and the two metabolic settings, handled the same way as the fields
     * above; mFoodUnit can also be rewritten by the legacy mapping in setValue.
     */
    public String mLactateUnitString;
    public String mFoodUnit;
    public String mMetabolicRUnit;
    public String mMetabolicCUnit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_unit_settings_list_ui;
    }

    @Override
    public String getActivityId() {
        return "UnitSettings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. setUpActionBar assigns progressViewLayout, init finds saveButton and
        // the dropdowns that setAction and setValue use, and only then is the fetch started, so
        // its response finds every view bound.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getUnitSettingsUsingToken();
    }

    /**
     * Initialize
     */
    public void init() {
        // Every view is looked up by ID here. A view the layout lacks comes back null and fails
        // the first time it is used.
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        dropDownWeightUnit = (DropDownView) findViewById(R.id.dropDownWeightUnit);
        dropDownWaistUnit = (DropDownView) findViewById(R.id.dropDownWaistUnit);
        dropDownTemperatureUnit = (DropDownView) findViewById(R.id.dropDownTemperatureUnit);
        dropDownBloodSugarUnit = (DropDownView) findViewById(R.id.dropDownBloodSugarUnit);
        dropDownHeightUnit = (DropDownView) findViewById(R.id.dropDownHeightUnit);
        dropDownCholesterolUnit = (DropDownView) findViewById(R.id.dropDownCholesterolUnit);
        dropDownCaloriesBurnedUnit = (DropDownView) findViewById(R.id.dropDownCaloriesBurnedUnit);
        dropDownKetoneUnit = (DropDownView) findViewById(R.id.dropDownKetoneUnit);
        dropDownUrineGlucoseUnit = (DropDownView) findViewById(R.id.dropDownUrineGlucoseUnit);

        dropDownChestUnit = (DropDownView) findViewById(R.id.dropDownChestUnit);
        dropDownHipUnit = (DropDownView) findViewById(R.id.dropDownHipUnit);
        dropDownGluUnit = (DropDownView) findViewById(R.id.dropDownGluUnit);
        imageViewCaloriesBurnedUnit = (ImageView) findViewById(R.id.imageViewCaloriesBurnedUnit);
        imageViewChestUnit = (ImageView) findViewById(R.id.imageViewChestUnit);
        imageViewHipUnit = (ImageView) findViewById(R.id.imageViewHipUnit);
        imageViewGluUnit = (ImageView) findViewById(R.id.imageViewGluUnit);

        imageViewFoodUnit = (ImageView) findViewById(R.id.imageViewFoodUnit);
        imageViewMetabolicCUnit = (ImageView) findViewById(R.id.imageViewMetabolicCUnit);
        imageViewMetabolicRUnit = (ImageView) findViewById(R.id.imageViewMetabolicRUnit);
        dropDownLactateUnit = (DropDownView) findViewById(R.id.dropDownLactateUnit);
        imageViewLactateUnit = (ImageView) findViewById(R.id.imageViewLactateUnit);
        dropDownFoodUnit = (DropDownView) findViewById(R.id.dropDownFoodUnit);
        dropDownMetabolicCUnit = (DropDownView) findViewById(R.id.dropDownMetabolicCUnit);
        dropDownMetabolicRUnit = (DropDownView) findViewById(R.id.dropDownMetabolicRUnit);
        // Tinting is wrapped so that a failure is logged and does not stop the activity from
        // starting; if one call throws, the icons after it stay untinted.
        try {
            imageViewCaloriesBurnedUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
            imageViewChestUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
            imageViewHipUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
            imageViewGluUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
            imageViewLactateUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
            imageViewFoodUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
            imageViewMetabolicCUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
            imageViewMetabolicRUnit.setColorFilter(getResources().getColor(R.color.app_label_color));
        } catch (Exception e) {
            ErrorLogger.logError(e, StringBuilders.startingWith("Exception Imageview : "), "TAG");
        }
    }

    /**
     * For action
     */
    private void setAction() {

        // Tapping save posts whatever the code fields hold at that moment, including any still
        // null if the fetch has not filled them yet.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUnitSettingsUsingToken();
            }
        });

    }

    /**
     * *************                     API CALL FOR RETIVING DATA                      ***************
     */
    private void getUnitSettingsUsingToken() {
        // Debug log of the request endpoint only; the token is added to the URL separately on the
        // next line.
        print.v("VALUE", StringBuilders.startingWith("06oct2015  GET_USER_NOTIFICATION_SETTINGS ").append(ApiConstant.GET_UNIT_SETTINGS_USING_TOKEN).toString());
        // The auth token is appended to the GET endpoint as an extra "&token=" query parameter.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.GET_UNIT_SETTINGS_USING_TOKEN + "&token=" + AppPreference.getAuthToken(this), false, progressViewLayout);
        // Only the live response is handled, because the cache and error callbacks are empty.
        // Cached data never fills the screen, and a failed request leaves the dropdowns without
        // option lists or listeners.
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
            }

            // Expects {status, userSettings}. The code fields are copied only when status is true
            // and userSettings exists. setValue runs for any true status, even without
            // userSettings, and in that case the fields keep their earlier values.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObjectStatus = new JSONObject(response);
                    if (jsonObjectStatus.has("status")) {
                        if (jsonObjectStatus.optBoolean("status")) {
                            if (jsonObjectStatus.has("userSettings")) {
                                JSONObject jsonObjectUserSettings = jsonObjectStatus.optJSONObject("userSettings");
                                // optString returns an empty string for a missing key, so an
                                // absent unit matches no option and setValue gives that dropdown
                                // no label.
                                mBloodSugarUnitString = jsonObjectUserSettings.optString("bloodsugar");
                                mHeightUnitString = jsonObjectUserSettings.optString("height");
                                mWeightUnitString = jsonObjectUserSettings.optString("weight");
                                mWaistUnitString = jsonObjectUserSettings.optString("waist");
                                mTemperatureUnitString = jsonObjectUserSettings.optString("temperature");
                                mCholesterolUnitString = jsonObjectUserSettings.optString("cholesterol");
                                mCaloriesBurnedUnitString = jsonObjectUserSettings.optString("calorieUnit");
                                mKetoneUnitString = jsonObjectUserSettings.optString("bloodKetone");
                                mUrineGlucoseUnitString = jsonObjectUserSettings.optString("urineGlucose");
                                mChestUnitString = jsonObjectUserSettings.optString("chestUnit");
                                mHipUnitString = jsonObjectUserSettings.optString("hipUnit");
                                mGluUnitString = jsonObjectUserSettings.optString("glutathioneUnit");
                                mLactateUnitString = jsonObjectUserSettings.optString("lactateUnit");
                                mFoodUnit = jsonObjectUserSettings.optString("foodUnit");
                                mMetabolicRUnit = jsonObjectUserSettings.optString("metabolicRate");
                                mMetabolicCUnit = jsonObjectUserSettings.optString("metabolicConsumption");
                            }
                            // setValue runs inside this try, so an exception while building any
                            // dropdown is caught below and the dropdowns after it are left without
                            // lists or listeners.
                            setValue();
                        }

                    }
                } catch (Exception e) {
                    // Malformed JSON or any failure in setValue ends here with only a stack trace;
                    // the screen stays open with no message to the user.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * *************                     API CALL FOR UPDATING DATA                      ***************
     */
    private void setUnitSettingsUsingToken() {
        // The POST goes to the plain endpoint; here the token travels as one of the named values
        // in the arrays below instead of in the URL.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false, progressViewLayout);
        // nameArray and valueArray are index-aligned, 19 entries each, and the value at index i is
        // sent under the name at index i. Adding or reordering a setting means editing both arrays
        // at the same position; for example, index 8 pairs timezoneOffset with
        // Utils.getTimeZoneMin() and index 10 pairs token with the stored auth token.
        String[] nameArray = new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token", "caloriesburned", "chestUnit", "hipUnit", "glutathioneUnit", "lactateUnit", "foodUnit", "metabolicRate", "metabolicConsumption"};
        // The logging loop below has an empty body because its update expression does the work. It
        // replaces the token's value with "****", which keeps the token out of these log lines.
        String[] valueArray = new String[]{mHeightUnitString, mWeightUnitString, mWaistUnitString, mTemperatureUnitString, mBloodSugarUnitString, mCholesterolUnitString, mKetoneUnitString, mUrineGlucoseUnitString, Utils.getTimeZoneMin(), ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(this), mCaloriesBurnedUnitString, mChestUnitString, mHipUnitString, mGluUnitString, mLactateUnitString, mFoodUnit, mMetabolicRUnit, mMetabolicCUnit};
        // logs each name/value pair; the helper returns the next index
        for (int i = 0; i < nameArray.length; i = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("06oct2015 Name ").append(nameArray[i]).append(" VAlue "), "token".equals(nameArray[i]) ? "****" : valueArray[i], "VALUE", i, 1)) {
        }

        // Unlike the fetch, the cache callback here only logs; only the live response is parsed
        // and can close the screen.
        fetchCachedResponse.postResponse(nameArray, valueArray, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("06oct2015 successResponse ", response, "VALUE");
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("06oct2015 successResponse ", response, "VALUE");
                parseApiResponse(response);
            }

            // On a true status the returned userSettings is saved, a confirmation toast is shown
            // and the screen closes. A false or missing status, or unparseable JSON, leaves the
            // user on this screen with no message.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObjectStatus = new JSONObject(response);
                    if (jsonObjectStatus.has("status")) {
                        if (jsonObjectStatus.optBoolean("status")) {
                            // optString stores the userSettings object as its JSON text; if the
                            // key were missing, an empty string would be stored instead.
                            AppPreference.setUserUnitSettings(jsonObjectStatus.optString("userSettings"), UnitSettings.this);
                            Utils.showToast(UnitSettings.this, getResources().getString(R.string.settings_unit_settings_saved));
                            // The screen closes only after a successful save, so a failed save
                            // keeps the user's selections on screen for another attempt.
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors from the live request are ignored; no toast or retry happens.
            @Override
            public void responseFromLiveError(String error) {
            }

        });
    }

    /**
     * Set Values to View
     */
    private void setValue() {


        // Each block follows one pattern. It reads a resource array of label=code entries and
        // builds a DropDownModel per entry, then shows the label whose code equals the stored
        // field (ignoring case). Finally it registers a listener that puts the chosen label on the
        // view and its code into the field. For example, an entry "Alpha (a)=1" with
        // mHeightUnitString "1" shows "a", and picking it later sets the field to "1".
        String[] unitArray = getResources().getStringArray(R.array.dropDownHeightUnit);
        ArrayList<DropDownModel> listHeightUnit = new ArrayList<>();
        // Every entry must have text after an '='. An entry without it makes split("=")[1] throw,
        // which the fetch's catch absorbs, leaving this and all later dropdowns unbound.
        for (String lang : unitArray) {
            // The listener reads the raw entry back through getObject() and splits it again, so
            // the model has to carry the full label=code string, not only the label.
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            // If no entry matches, for example with an empty or null code, setText is not called
            // for this dropdown. If several entries matched, the last one would be the label left
            // showing.
            if (lang.split("=")[1].equalsIgnoreCase(mHeightUnitString)) {
                dropDownHeightUnit.setText(shortUnitValues(lang.split("=")[0]));
            }
            listHeightUnit.add(langModel);
        }
        // Listeners are registered only here, so a dropdown becomes selectable only after a
        // successful fetch reaches this point.
        dropDownHeightUnit.setOnItemSelectedListener(this, listHeightUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // Height applies shortUnitValues to the whole entry and then splits on '=', while
                // the other blocks split first. For "Alpha (a)=1" both orders give "a", because
                // the bracket text comes before the '='.
                dropDownHeightUnit.setText(shortUnitValues(model.getObject().toString()).split("=")[0]);
                mHeightUnitString = model.getObject().toString().split("=")[1];
            }
        });


        String[] unitArrayWeight = getResources().getStringArray(R.array.dropDownWeightUnit);
        ArrayList<DropDownModel> listDropDownWeightUnit = new ArrayList<>();
        for (String lang : unitArrayWeight) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mWeightUnitString)) {
                // Weight, like height, waist and temperature, shows the short bracketed form, so
                // its entries need a "(...)" part as well as the '='.
                dropDownWeightUnit.setText(shortUnitValues(lang.split("=")[0]));
            }
            listDropDownWeightUnit.add(langModel);
        }
        dropDownWeightUnit.setOnItemSelectedListener(this, listDropDownWeightUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownWeightUnit.setText(shortUnitValues(model.getObject().toString().split("=")[0]));
                mWeightUnitString = model.getObject().toString().split("=")[1];
            }
        });


        // Same pattern as weight: the dropdown shows the bracketed short label, and the field
        // receives the text after '='.
        String[] unitArrayWaiste = getResources().getStringArray(R.array.dropDownWaistUnit);
        ArrayList<DropDownModel> listDropDownWaistUnit = new ArrayList<>();
        for (String lang : unitArrayWaiste) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mWaistUnitString)) {
                dropDownWaistUnit.setText(shortUnitValues(lang.split("=")[0]));
            }
            listDropDownWaistUnit.add(langModel);
        }
        dropDownWaistUnit.setOnItemSelectedListener(this, listDropDownWaistUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownWaistUnit.setText(shortUnitValues(model.getObject().toString().split("=")[0]));
                mWaistUnitString = model.getObject().toString().split("=")[1];
            }
        });


        // Temperature also uses the short bracketed form on both the initial match and each later
        // selection.
        String[] unitArrayTemperature = getResources().getStringArray(R.array.dropDownTemperatureUnit);
        ArrayList<DropDownModel> listDropDownTemperatureUnit = new ArrayList<>();
        for (String lang : unitArrayTemperature) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mTemperatureUnitString)) {
                dropDownTemperatureUnit.setText(shortUnitValues(lang.split("=")[0]));
            }
            listDropDownTemperatureUnit.add(langModel);
        }
        dropDownTemperatureUnit.setOnItemSelectedListener(this, listDropDownTemperatureUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownTemperatureUnit.setText(shortUnitValues(model.getObject().toString().split("=")[0]));
                mTemperatureUnitString = model.getObject().toString().split("=")[1];
            }
        });


        String[] unitArrayBloodSugar = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
        ArrayList<DropDownModel> listDropDownBloodSugarUnit = new ArrayList<>();
        for (String lang : unitArrayBloodSugar) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mBloodSugarUnitString)) {
                // Blood sugar shows the full label rather than the bracketed short form, so its
                // entries need no brackets.
                dropDownBloodSugarUnit.setText(lang.split("=")[0]);
            }
            listDropDownBloodSugarUnit.add(langModel);
        }
        dropDownBloodSugarUnit.setOnItemSelectedListener(this, listDropDownBloodSugarUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownBloodSugarUnit.setText(model.getObject().toString().split("=")[0]);
                mBloodSugarUnitString = model.getObject().toString().split("=")[1];
            }
        });


        String[] unitArrayCholesterol = getResources().getStringArray(R.array.dropDownCholesterolUnit);
        ArrayList<DropDownModel> listDropDownCholesterolUnit = new ArrayList<>();
        for (String lang : unitArrayCholesterol) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mCholesterolUnitString)) {
                dropDownCholesterolUnit.setText(lang.split("=")[0]);
            }
            listDropDownCholesterolUnit.add(langModel);
        }

        // The calories-burned list is built before the cholesterol listener is registered. The two
        // registrations below are independent, so this order does not affect either dropdown.
        String[] caloriesBurnedUnitArray = getResources().getStringArray(R.array.calories_burned_unit);
        ArrayList<DropDownModel> listDropDownCaloriesBurnedUnit = new ArrayList<>();
        for (String lang : caloriesBurnedUnitArray) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            // This code is read from the calorieUnit key at fetch time and sent under
            // caloriesburned on save.
            if (lang.split("=")[1].equalsIgnoreCase(mCaloriesBurnedUnitString)) {
                dropDownCaloriesBurnedUnit.setText(lang.split("=")[0]);
            }
            listDropDownCaloriesBurnedUnit.add(langModel);
        }
        dropDownCholesterolUnit.setOnItemSelectedListener(this, listDropDownCholesterolUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownCholesterolUnit.setText(model.getObject().toString().split("=")[0]);
                mCholesterolUnitString = model.getObject().toString().split("=")[1];
            }
        });
        dropDownCaloriesBurnedUnit.setOnItemSelectedListener(this, listDropDownCaloriesBurnedUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownCaloriesBurnedUnit.setText(model.getObject().toString().split("=")[0]);
                mCaloriesBurnedUnitString = model.getObject().toString().split("=")[1];
            }
        });


        // Ketone and urine glucose follow the blood sugar pattern: '=' entries with the full label
        // shown.
        String[] unitArrayBloodKetone = getResources().getStringArray(R.array.dropDownKetoneUnit);
        ArrayList<DropDownModel> listDropDownKetoneUnit = new ArrayList<>();
        for (String lang : unitArrayBloodKetone) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mKetoneUnitString)) {
                dropDownKetoneUnit.setText(lang.split("=")[0]);
            }
            listDropDownKetoneUnit.add(langModel);
        }
        dropDownKetoneUnit.setOnItemSelectedListener(this, listDropDownKetoneUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownKetoneUnit.setText(model.getObject().toString().split("=")[0]);
                mKetoneUnitString = model.getObject().toString().split("=")[1];
            }
        });

        String[] unitArrayUrineGlucose = getResources().getStringArray(R.array.dropDownUrineGlucoseUnit);
        ArrayList<DropDownModel> listDropDownUrineGlucoseUnit = new ArrayList<>();
        for (String lang : unitArrayUrineGlucose) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mUrineGlucoseUnitString)) {
                dropDownUrineGlucoseUnit.setText(lang.split("=")[0]);
            }
            listDropDownUrineGlucoseUnit.add(langModel);
        }
        dropDownUrineGlucoseUnit.setOnItemSelectedListener(this, listDropDownUrineGlucoseUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownUrineGlucoseUnit.setText(model.getObject().toString().split("=")[0]);
                mUrineGlucoseUnitString = model.getObject().toString().split("=")[1];
            }
        });

        // Chest and hip read the same menu_measurement array, whose entries use ',' rather than
        // '=' between label and code. The split character in the loop and in the listener must
        // both match that format.
        String[] unitArrayBloodChest = getResources().getStringArray(R.array.menu_measurement);
        ArrayList<DropDownModel> listDropDownChestUnit = new ArrayList<>();
        for (String lang : unitArrayBloodChest) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split(",")[0]);
            if (lang.split(",")[1].equalsIgnoreCase(mChestUnitString)) {
                dropDownChestUnit.setText(shortUnitValues(lang.split(",")[0]));
            }
            listDropDownChestUnit.add(langModel);
        }
        dropDownChestUnit.setOnItemSelectedListener(this, listDropDownChestUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownChestUnit.setText(shortUnitValues(model.getObject().toString().split(",")[0]));
                // The code after ',' is stored, while the bracketed short label goes on the view.
                mChestUnitString = model.getObject().toString().split(",")[1];
            }
        });


        String[] unitArrayBloodHip = getResources().getStringArray(R.array.menu_measurement);
        ArrayList<DropDownModel> listDropDownHipUnit = new ArrayList<>();
        for (String lang : unitArrayBloodHip) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split(",")[0]);
            if (lang.split(",")[1].equalsIgnoreCase(mHipUnitString)) {
                dropDownHipUnit.setText(shortUnitValues(lang.split(",")[0]));
            }
            listDropDownHipUnit.add(langModel);
        }
        dropDownHipUnit.setOnItemSelectedListener(this, listDropDownHipUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownHipUnit.setText(shortUnitValues(model.getObject().toString().split(",")[0]));
                mHipUnitString = model.getObject().toString().split(",")[1];
            }
        });

        // The Glu and lactate dropdowns reuse the blood sugar unit array, so all three offer the
        // same options and codes.
        String[] unitArrayBloodGlu = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
        ArrayList<DropDownModel> listDropDownGluUnit = new ArrayList<>();
        for (String lang : unitArrayBloodGlu) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mGluUnitString)) {
                dropDownGluUnit.setText(lang.split("=")[0]);
            }
            listDropDownGluUnit.add(langModel);
        }
        dropDownGluUnit.setOnItemSelectedListener(this, listDropDownGluUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownGluUnit.setText(model.getObject().toString().split("=")[0]);
                mGluUnitString = model.getObject().toString().split("=")[1];
            }
        });

        // Each dropdown gets its own list even when the array is shared, so selecting in one never
        // changes another's options.
        String[] unitArrayLactate = getResources().getStringArray(R.array.dropDownBloodSugarUnit);
        ArrayList<DropDownModel> listDropDownLactateUnit = new ArrayList<>();
        for (String lang : unitArrayLactate) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);
            if (lang.split("=")[1].equalsIgnoreCase(mLactateUnitString)) {
                dropDownLactateUnit.setText(lang.split("=")[0]);
            }
            listDropDownLactateUnit.add(langModel);
        }
        dropDownLactateUnit.setOnItemSelectedListener(this, listDropDownLactateUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownLactateUnit.setText(model.getObject().toString().split("=")[0]);
                mLactateUnitString = model.getObject().toString().split("=")[1];
            }
        });

        // Food unit options come from calories_consumed_unit, with label=code entries.
        String[] unitArrayCalories = getResources().getStringArray(R.array.calories_consumed_unit);
        ArrayList<DropDownModel> listDropDownFoodUnit = new ArrayList<>();
        for (String lang : unitArrayCalories) {

            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split("=")[0]);

            // map legacy food unit values to the current ones
            if ("1".equalsIgnoreCase(mFoodUnit) || "2".equalsIgnoreCase(mFoodUnit)) {
                // The mapping sits inside the loop but changes nothing after the first pass,
                // because mFoodUnit is already "4" or "5" by then. For example, a stored "2"
                // becomes "4" before matching, so the entry coded 4 is shown. That remapped code
                // is what save sends, even if the user never touches this dropdown.
                mFoodUnit = "4";
            } else if ("3".equalsIgnoreCase(mFoodUnit)) {
                mFoodUnit = "5";
            }
            if (lang.split("=")[1].equalsIgnoreCase(mFoodUnit)) {
                dropDownFoodUnit.setText(lang.split("=")[0]);
            }
            listDropDownFoodUnit.add(langModel);
        }
        dropDownFoodUnit.setOnItemSelectedListener(this, listDropDownFoodUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownFoodUnit.setText(model.getObject().toString().split("=")[0]);
                mFoodUnit = model.getObject().toString().split("=")[1];
            }
        });

        // Both metabolic dropdowns use menu_metabolic_units with ',' separators and show the full
        // label, not the bracketed short form.
        String[] unitArrayMetabolicR = getResources().getStringArray(R.array.menu_metabolic_units);
        ArrayList<DropDownModel> listDropDownMetabolicRUnit = new ArrayList<>();
        for (String lang : unitArrayMetabolicR) {
            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split(",")[0]);

            if (lang.split(",")[1].equalsIgnoreCase(mMetabolicRUnit)) {
                dropDownMetabolicRUnit.setText(lang.split(",")[0]);
            }
            listDropDownMetabolicRUnit.add(langModel);
        }
        dropDownMetabolicRUnit.setOnItemSelectedListener(this, listDropDownMetabolicRUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownMetabolicRUnit.setText(model.getObject().toString().split(",")[0]);
                mMetabolicRUnit = model.getObject().toString().split(",")[1];
            }
        });

        // A separate list is built for the consumption dropdown even though the array is the same,
        // so the two dropdowns never share one list instance.
        String[] unitArrayMetabolicC = getResources().getStringArray(R.array.menu_metabolic_units);
        ArrayList<DropDownModel> listDropDownMetabolicCUnit = new ArrayList<>();
        for (String lang : unitArrayMetabolicC) {

            DropDownModel langModel = LogBuilderHelper.createDropDownModel(lang);
            langModel.setText(lang.split(",")[0]);

            if (lang.split(",")[1].equalsIgnoreCase(mMetabolicCUnit)) {
                dropDownMetabolicCUnit.setText(lang.split(",")[0]);
            }
            listDropDownMetabolicCUnit.add(langModel);
        }
        dropDownMetabolicCUnit.setOnItemSelectedListener(this, listDropDownMetabolicCUnit, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                dropDownMetabolicCUnit.setText(model.getObject().toString().split(",")[0]);
                mMetabolicCUnit = model.getObject().toString().split(",")[1];
            }
        });


    }

    /**
     * Returns the text inside the first pair of brackets
     *
     * @param unit unit label containing a bracketed short form
     * @return the bracketed text
     */
    public String shortUnitValues(String unit) {
        // The result is the text after the first '(' up to the next '(' or ')': "Alpha (a)=1"
        // splits into "Alpha " and "a)=1", then "a". A label with no '(' gives a one-element array
        // and index 1 throws ArrayIndexOutOfBoundsException. If no ')' follows, the rest of the
        // string after '(' is returned.
        return unit.split("\\(")[1].split("\\)")[0];
    }

    /**
     * ******************                                 SET UP ACTION BAR CODE                                  **************************
     */
    private void setUpActionBar() {
        // Only the back icon is set. The bar's progress bar becomes progressViewLayout, which is
        // why this method runs first in onCreate.
        CustomActionBar actionbar = new CustomActionBar(this);
        actionbar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionbar.setActionBarTitle(R.string.settings_unit_activity_title);
        progressViewLayout = actionbar.getProgressBar();
        // Only the back button acts, closing the screen without saving; the search and menu
        // callbacks are empty.
        actionbar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String text) {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }
        });
        // The search listener is registered with empty callbacks, so search taps have no effect on
        // this screen.
        actionbar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });

    }
}
