/*
 * Provides static helpers for the patient app's trackers: mapping tracker ids to names and back,
 * choosing icons, units, graph types and seek bar drawables for an id, turning an entry's JSON
 * fields into an IndividualTrackerLogModel or a short summary SpannableString, and caching and
 * uploading entries. The tracker template is parsed from AppPreference on first use and kept in
 * the static trackers map, and the TrackerHelper instance is also created on first use. Offline
 * entries are appended to a JSON array stored in AppPreference by cacheRequest and
 * cacheRequestPayload. addCachedDataToTheServer then posts that array through sendData, which
 * resets the stored array to "[]" on a successful response and reports the outcome to a listener
 * held in a static field.
 */
package com.privonex.health.hppatient.modules.mytrackers;

import app.window.UiHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;

import androidx.collection.ArrayMap;

import logging.DebugLogger;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodPressureModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodSugarModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.OfflineTrackerDataModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableModel;
import com.privonex.health.hppatient.modules.settings.models.UserUnitSettingsModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.StringConcat;

/**
 * Every member is static, so callers use the class without creating instances.
 */
public class TrackerUtils implements TrackerConstants {

    private static final String TAG = "TrackerUtils";

    /**
     * Graph type codes returned by getGraphTypeForTracker; callers compare against these values.
     */
    public static final int ATTACHMENT_ONLY_TRACKER = 1;
    public static final int TEXT_ONLY_TRACKER = 2;
    public static final int PIE_CHART_TRACKER = 3;
    public static final int LINE_CHART_TRACKER = 4;

    /**
     * Null until getTrackerTemplate parses the template. It is public and non-final, so setting it
     * back to null makes the next getTrackerTemplate call parse the stored template again.
     */
    public static Map<String, TrackableModel> trackers;

    /**
     * Created on the first getTrackerHelper call and reused after that.
     */
    private static TrackerHelper trackerHelper;

    /**
     * Fixed feature switch: every call returns true.
     */
    public static boolean isOmronBloodPressureFeatureEnabled() {
        return true;
    }

    /**
     * Fixed feature switch: every call returns false.
     */
    public static boolean isDnurseBloodSugarFeatureEnabled() {
        return false;
    }

    /**
     * Receives the outcome of an offline cache upload. sendData calls one of the two methods only
     * when takenFrom is 5.
     */
    public interface OfflineDataSyncListener {
        void dataSyncSuccess();

        void dataSyncFail();
    }

    /**
     * Set by addCachedDataToTheServer. The response callbacks in sendData read this field when the
     * response arrives, not when the request is sent, so a second upload started before the first
     * finishes replaces the listener that the first one will notify.
     */
    public static OfflineDataSyncListener offlineDataSyncListener;


    /**
     * Builds a resource name from the mood and resolves it with Utils.getImageResorcId against the
     * application context; the context argument is used only for Utils.setTrackerMoodIcon. A null
     * or blank mood produces just "mood_tracker_".
     */
    public static int getTrackerMoodIcon(String moodType, Context context) {
        moodType = Utils.setTrackerMoodIcon(context, moodType);
        if (moodType == null || moodType.trim().isEmpty()) {
            moodType = "";
        }

        // Each whitespace, '-' or '/' character is replaced by its own '_' after lowercasing, so a
        // value of "Very Happy" becomes "mood_tracker_very_happy".
        String moodIconName = new StringBuilder("mood_tracker_").append(moodType.trim().toLowerCase().replaceAll("[\\s\\-\\/]", "_")).toString();
        print.v(moodIconName,"xxxx090909 2");
        return Utils.getImageResorcId(moodIconName, AppController.getAppContext());
    }

    /**
     * Follows the same steps as getTrackerMoodIcon, but with the "trk_" prefix and a value passed
     * first through Utils.getTrackerEnglish.
     */
    public static int getTrackerIcon(String trackerTypeName, Context context) {

        trackerTypeName = Utils.getTrackerEnglish(context, trackerTypeName);
        if (trackerTypeName == null || trackerTypeName.trim().isEmpty()) {
            trackerTypeName = "";
        }

        // Characters are replaced one at a time, so "Nausea / Vomiting" becomes
        // "trk_nausea___vomiting", with three underscores for the space, the slash and the second
        // space.
        String trackerIconName = new StringBuilder("trk_").append(trackerTypeName.trim().toLowerCase().replaceAll("[\\s\\-\\/]", "_")).toString();
        return Utils.getImageResorcId(trackerIconName, AppController.getAppContext());
    }

    /**
     * Lazy creation with no locking: the first caller builds a TrackerHelperImpl and later callers
     * get the same object.
     */
    public static TrackerHelper getTrackerHelper() {
        if (trackerHelper == null)
            trackerHelper = new TrackerHelperImpl();
        return trackerHelper;
    }

    /**
     * Parses the stored template JSON into an ArrayMap only while trackers is null, so later calls
     * return the cached map without reading preferences again.
     */
    public static Map<String, TrackableModel> getTrackerTemplate() {
        try {
            if (trackers == null) {
                trackers = AppController.getObjectMapper().readValue(AppPreference.getTrackerTemplate(AppController.getAppContext()), new TypeReference<ArrayMap<String, TrackableModel>>() {
                });
            }
        } catch (IOException e) {
            // When parsing fails, trackers stays null and the method returns null. The next call
            // then tries to parse again.
            e.printStackTrace();
        }
        return trackers;
    }

    /**
     * These eight ids are the ones with a per-user unit choice. The list must stay in step with
     * the switch in getCurrentUnitCodeForTracker, because an id listed here but missing from that
     * switch gets the default code 1.
     */
    private static boolean isTrackerWithUnitSettings(String trackerId) {
        return trackerId.equalsIgnoreCase("45") ||
                trackerId.equalsIgnoreCase("2") ||
                trackerId.equalsIgnoreCase("43") ||
                trackerId.equalsIgnoreCase("7") ||
                trackerId.equalsIgnoreCase("3") ||
                trackerId.equalsIgnoreCase("51") ||
                trackerId.equalsIgnoreCase("53") ||
                trackerId.equalsIgnoreCase("20");
    }


    /**
     * Do not mistake this as trackerName. This is actually TRACKER_ID
     */
    public static TrackableModel getTrackableModel(String trackerName) {
        // A numeric argument is first normalised and then turned into a name, so "03" becomes "3"
        // and then "Blood Sugar", which is used as the template key. A non-numeric argument throws
        // NumberFormatException, which is swallowed, so a tracker name given directly is used
        // unchanged as the key.
        try {
            trackerName = "" + Integer.parseInt(trackerName);
            trackerName = getTrackerNameForId(trackerName);
        } catch (NumberFormatException e) {
        }
        // A numeric id with no entry in getTrackerNameForId becomes "", which finds nothing in the
        // template, so the method returns null.
        Map<String, TrackableModel> trackerTemplate = getTrackerTemplate();
        if (trackerTemplate != null && trackerTemplate.containsKey(trackerName)) {
            return trackerTemplate.get(trackerName);
        }
        return null;
    }

    /**
     * @param trackableName e.g blood Ketone
     * @return e.g. 51
     */
    public static String getTrackableIdFromName(String trackableName) {
        // Matches the trimmed, lowercased name, so " Blood Ketone " returns "51". Blank or unknown
        // names return "-1", which getTrackerNameForId treats as having no name.
        if (trackableName == null || trackableName.trim().isEmpty()) {
            return "-1";
        }
        // This switch is not an exact inverse of getTrackerNameForId. "mood" and "mood tracker"
        // both give 50, and "insomnia" and "sleeping problem" both give 66. Ids 79 to 87 exist
        // only here, and "Surgical Pain" (70) has no case here, so a round trip from id 70 yields
        // "-1".
        switch (trackableName.trim().toLowerCase()) {
            case "respiratory quotient":
                return "84";
            case "sores not healing":
                return "59";
            case "potassium":
                return "26";
            case "alkaline phosphatase":
                return "38";
            case "cholesterol":
                return "7";
            case "skin condition":
                return "21";
            case "glutathione":
                return "81";
            case "constipation":
                return "67";
            case "blood pressure":
                return "1";
            case "metabolic consumption":
                return "87";
            case "thyroid":
                return "9";
            case "height":
                return "45";
            case "headache":
                return "62";
            case "melena":
                return "64";
            case "fatigue":
                return "57";
            case "hip circumference":
                return "80";
            case "albumin":
                return "39";
            case "sodium":
                return "25";
            case "phosphate":
                return "42";
            case "thirst":
                return "55";
            case "prolactin":
                return "47";
            case "weight":
                return "2";
            case "uac ratio":
                return "72";
            case "anti-ccp":
                return "19";
            case "blood ketone":
                return "51";
            case "waist measurement":
                return "20";
            case "total protein":
                return "40";
            case "upc ratio":
                return "30";
            case "urine glucose":
                return "53";
            case "rf":
                return "18";
            case "crp":
                return "17";
            case "ecg":
                return "52";
            case "esr":
                return "16";
            case "ggt":
                return "37";
            case "inr":
                return "12";
            case "rbc":
                return "24";
            case "wbc":
                return "22";
            case "food":
                return "6";
            case "mood":
            case "mood tracker":
                return "50";
            case "pain":
                return "48";
            case "sgot":
                return "35";
            case "sgpt":
                return "36";
            case "urea":
                return "13";
            case "hba1c":
                return "11";
            case "pulse":
                return "8";
            case "sleep":
                return "5";
            case "temperature":
                return "43";
            case "urine output":
                return "54";
            case "activity level":
                return "85";
            case "bicarbonate":
                return "28";
            case "calcium":
                return "41";
            case "insomnia":
            case "sleeping problem":
                return "66";
            case "metabolic rate":
                return "86";
            case "peak expiratory flow":
                return "46";
            case "blood urea nitrogen":
                return "29";
            case "blurred vision":
                return "58";
            case "oxygen level":
                return "15";
            case "uric acid in blood":
                return "31";
            case "chest pain":
                return "63";
            case "nausea / vomiting":
                return "61";
            case "respiratory rates":
                return "44";
            case "muscle cramps":
                return "68";
            case "24 hour urine protein":
                return "32";
            case "appetite":
                return "56";
            case "persistent itching":
                return "69";
            case "blood sugar":
                return "3";
            case "lactate capillary":
                return "83";
            case "creatinine":
                return "14";
            case "joint stiffness":
                return "49";
            case "hypoglycemia episode":
                return "71";
            case "shortness of breath":
                return "60";
            case "chloride":
                return "27";
            case "bilirubin":
                return "34";
            case "haemoglobin":
                return "10";
            case "chest circumference":
                return "79";
            case "edema formation":
                return "65";
            case "platelet":
                return "23";
            case "lean muscle mass":
                return "82";
            case "exercise":
                return "4";
        }
        return "-1";
    }

    /**
     * Null, blank and "-1" are handled before the switch, because a Java switch on a null String
     * throws NullPointerException.
     */
    public static String getTrackerNameForId(String trackerId) {
        if (trackerId == null || trackerId.trim().isEmpty() || "-1".equalsIgnoreCase(trackerId)) {
            return "";
        }
        // Matching is exact, with no trimming or numeric parsing, so " 3" and "03" return "";
        // getTrackableModel normalises ids before calling. Id 33 and ids above 72 also return "".
        switch (trackerId) {
            case "1":
                return "Blood Pressure";
            case "2":
                return "Weight";
            case "3":
                return "Blood Sugar";
            case "4":
                return "Exercise";
            case "5":
                return "Sleep";
            case "6":
                return "Food";
            case "7":
                return "Cholesterol";
            case "8":
                return "Pulse";
            case "9":
                return "Thyroid";
            case "10":
                return "Haemoglobin";
            case "11":
                return "HbA1c";
            case "12":
                return "INR";
            case "13":
                return "Urea";
            case "14":
                return "Creatinine";
            case "15":
                return "Oxygen Level";
            case "16":
                return "ESR";
            case "17":
                return "CRP";
            case "18":
                return "RF";
            case "19":
                return "Anti-CCP";
            case "20":
                return "Waist Measurement";
            case "21":
                return "Skin Condition";
            case "22":
                return "WBC";
            case "23":
                return "Platelet";
            case "24":
                return "RBC";
            case "25":
                return "Sodium";
            case "26":
                return "Potassium";
            case "27":
                return "Chloride";
            case "28":
                return "Bicarbonate";
            case "29":
                return "Blood Urea Nitrogen";
            case "30":
                return "UPC Ratio";
            case "31":
                return "Uric Acid in Blood";
            case "32":
                return "24 hour Urine Protein";
            case "34":
                return "Bilirubin";
            case "35":
                return "SGOT";
            case "36":
                return "SGPT";
            case "37":
                return "GGT";
            case "38":
                return "Alkaline Phosphatase";
            case "39":
                return "Albumin";
            case "40":
                return "Total Protein";
            case "41":
                return "Calcium";
            case "42":
                return "Phosphate";
            case "43":
                return "Temperature";
            case "44":
                return "Respiratory Rates";
            case "45":
                return "Height";
            case "46":
                return "Peak Expiratory Flow";
            case "47":
                return "Prolactin";
            case "48":
                return "Pain";
            case "49":
                return "Joint Stiffness";
            case "50":
                return "Mood Tracker";
            case "51":
                return "Blood Ketone";
            case "52":
                return "ECG";
            case "53":
                return "Urine Glucose";
            case "54":
                return "Urine Output";
            case "55":
                return "Thirst";
            case "56":
                return "Appetite";
            case "57":
                return "Fatigue";
            case "58":
                return "Blurred Vision";
            case "59":
                return "Sores Not Healing";
            case "60":
                return "Shortness Of Breath";
            case "61":
                return "Nausea / Vomiting";
            case "62":
                return "Headache";
            case "63":
                return "Chest Pain";
            case "64":
                return "Melena";
            case "65":
                return "Edema Formation";
            case "66":
                return "Sleeping Problem";
            case "67":
                return "Constipation";
            case "68":
                return "Muscle Cramps";
            case "69":
                return "Persistent Itching";
            case "70":
                return "Surgical Pain";
            case "71":
                return "Hypoglycemia Episode";
            case "72":
                return "UAC Ratio";
        }
        return "";
    }

    /**
     * Serialises the model with the shared ObjectMapper and parses the text back as a JSONObject,
     * so the JSON overload can read "trackableId" and "fields". Unlike that overload, this one
     * returns null rather than a model when the conversion fails.
     */
    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject data, TrackableModel trackableModel) {
        try {
            return getPhysicalTrackerObject(individualTrackerLogModel, data, new JSONObject(AppController.getObjectMapper().writeValueAsString(trackableModel)));
        } catch (JSONException | JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject data, String trackerId) {
        // The id goes through getTrackableModel, so either a numeric id or a template name is
        // accepted.
        return getPhysicalTrackerObject(individualTrackerLogModel, data, TrackerUtils.getTrackableModel(trackerId));
    }

    /**
     * Fills the log model from the entry data, choosing the field layout by the tracker's id.
     * A null log model is replaced by a new one.
     */
    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject data, JSONObject trackableConfig) {

        if (individualTrackerLogModel == null) {
            individualTrackerLogModel = new IndividualTrackerLogModel();
        }

        // Missing entry data or config returns the model untouched; it may be the fresh empty one
        // created above.
        if (data == null || trackableConfig == null) {
            return individualTrackerLogModel;
        }

        // optString returns "" for a missing key, so a config without "trackableId" also returns
        // the model unchanged.
        String trackerId = trackableConfig.optString("trackableId");
        if (trackerId.trim().isEmpty()) {
            return individualTrackerLogModel;
        }

        // Id 56 has both a radio and a seek bar field. The listed ids have only a seek bar, with
        // 71 using the field "glycemiaepisode". Every other id takes the radio path, even when it
        // has no radio field.
        switch (trackerId) {
            case "56":
                return getTrackerObjectForRadioButtonAndSeekBar(trackerId, individualTrackerLogModel, data, trackableConfig);
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
            case "71":
                return getTrackerObjectForSingleSeekBar(trackerId, individualTrackerLogModel, data, trackableConfig);
            default:
                return getTrackerObjectForSingleRadioButton(trackerId, individualTrackerLogModel, data, trackableConfig);
        }

    }

    /**
     * Fills the model from the tracker's seek bar field.
     */
    private static IndividualTrackerLogModel getTrackerObjectForSingleSeekBar(String trackerId, IndividualTrackerLogModel individualTrackerLogModel, JSONObject data, JSONObject trackableConfig) {

        // Empty or missing "fields" leaves the model as it was. The loop below fetches the array
        // again on each pass instead of keeping a local copy.
        if (data == null || data.optJSONArray("fields") == null || data.optJSONArray("fields").length() == 0) {
            return individualTrackerLogModel;
        }

        // The routing in getPhysicalTrackerObject only sends ids that getFieldForSeekBar covers,
        // so this name is not null here.
        String fieldForSeekBar = getFieldForSeekBar(trackerId);

        JSONObject seekBarData = null;

        // Names are compared without regard to case, and every match overwrites the previous one,
        // so when two fields are named "scaleValue" the later one is used.
        for (int i = 0; i < data.optJSONArray("fields").length(); i++) {

            JSONObject fieldData = data.optJSONArray("fields").optJSONObject(i);

            if (fieldForSeekBar.equalsIgnoreCase(fieldData.optString("name"))) {
                seekBarData = fieldData;
            }
        }

        // The label comes from the tracker's own field definitions in the config, not from the
        // entry data.
        String label = getLabelFromFieldsWithNameOfValue(trackableConfig.optJSONArray("fields"),
                seekBarData);

        // data and dataFour both get the label, dataThree gets the raw scale value and dataTwo is
        // cleared. Screens reading these slots depend on this layout.
        individualTrackerLogModel.setData(label);
        individualTrackerLogModel.setDataTwo("");
        individualTrackerLogModel.setDataThree(seekBarData.optString("value"));
        individualTrackerLogModel.setDataFour(label);

        return individualTrackerLogModel;

    }

    /**
     * Fills the model from the tracker's radio button field.
     */
    private static IndividualTrackerLogModel getTrackerObjectForSingleRadioButton(String trackerId, IndividualTrackerLogModel individualTrackerLogModel, JSONObject data, JSONObject trackableConfig) {

        if (data == null || data.optJSONArray("fields") == null || data.optJSONArray("fields").length() == 0) {
            return individualTrackerLogModel;
        }

        // Most ids reach this method through the default route, and for those
        // getFieldForRadioButton returns null. Then nothing matches below, so the model gets an
        // empty label and an empty dataTwo; for example id "1" yields data "" and dataTwo "".
        String fieldForRadio = getFieldForRadioButton(trackerId);

        JSONObject dataForRadio = null;

        for (int i = 0; i < data.optJSONArray("fields").length(); i++) {

            JSONObject fieldData = data.optJSONArray("fields").optJSONObject(i);

            // equalsIgnoreCase is called on the entry's name, which optString never returns as
            // null, so a null fieldForRadio just matches nothing. The last matching field wins.
            if (fieldData.optString("name").equalsIgnoreCase(fieldForRadio)) {
                dataForRadio = fieldData;
            }
        }

        String label = getLabelFromFieldsWithNameOfValue(trackableConfig.optJSONArray("fields"),
                dataForRadio);

        individualTrackerLogModel.setData(label);
        // Only dataTwo holds the raw radio value. dataThree and dataFour are cleared so values
        // from a seek bar layout don't remain when a model is reused.
        individualTrackerLogModel.setDataTwo(dataForRadio != null ? dataForRadio.optString("value") : "");
        individualTrackerLogModel.setDataThree("");
        individualTrackerLogModel.setDataFour("");

        return individualTrackerLogModel;
    }

    /**
     * Fills the model from the tracker's radio button and seek bar fields.
     */
    private static IndividualTrackerLogModel getTrackerObjectForRadioButtonAndSeekBar(String trackerId, IndividualTrackerLogModel individualTrackerLogModel, JSONObject data, JSONObject trackableConfig) {

        if (data == null || data.optJSONArray("fields") == null || data.optJSONArray("fields").length() == 0) {
            return individualTrackerLogModel;
        }

        // Only id 56 reaches this method, so the radio field is "Appetite" and the seek bar field
        // is "scaleValue".
        String fieldForRadio = getFieldForRadioButton(trackerId);
        String fieldForSeekBar = getFieldForSeekBar(trackerId);

        JSONObject dataForRadio = null;
        JSONObject dataForSeekBar = null;

        for (int i = 0; i < data.optJSONArray("fields").length(); i++) {

            JSONObject fieldData = data.optJSONArray("fields").optJSONObject(i);

            // The else-if means a field that matches the seek bar name is never also checked as
            // the radio field. As in the other loops, the last match of each name wins.
            if (fieldForSeekBar.equalsIgnoreCase(fieldData.optString("name"))) {
                dataForSeekBar = fieldData;
            } else if (fieldForRadio.equalsIgnoreCase(fieldData.optString("name"))) {
                dataForRadio = fieldData;
            }
        }

        // The label is taken from the seek bar answer, not from the radio answer.
        String label = getLabelFromFieldsWithNameOfValue(trackableConfig.optJSONArray("fields"),
                dataForSeekBar);

        // Layout: data and dataFour hold the seek bar label, dataTwo the radio value and dataThree
        // the scale value.
        individualTrackerLogModel.setData(label);
        individualTrackerLogModel.setDataTwo(dataForRadio.optString("value"));
        individualTrackerLogModel.setDataThree(dataForSeekBar.optString("value"));
        individualTrackerLogModel.setDataFour(label);

        return individualTrackerLogModel;
    }

    /**
     * Looks up the label for the answer's value in the tracker's field definitions.
     */
    private static String getLabelFromFieldsWithNameOfValue(JSONArray labelAnswerArray, JSONObject answer) {

        // Returns "" when the definitions are missing or empty, the answer is null, or the answer
        // has a blank name.
        if (labelAnswerArray == null || labelAnswerArray.length() == 0 || answer == null ||
                answer.optString("name").trim().isEmpty()) return "";

        String answerName = answer.optString("name");
        String answerValue = answer.optString("value");

        // Finds the definition whose name matches the answer's name, ignoring case. If that
        // definition has no options, the method returns its label, or the answer's raw value when
        // the label is blank. Otherwise it returns the label of the option whose value equals the
        // answer's value, ignoring case.
        for (int i = 0; i < labelAnswerArray.length(); i++) {

            JSONObject parentObject = labelAnswerArray.optJSONObject(i);
            if (parentObject == null || !parentObject.optString("name").equalsIgnoreCase(answerName)) {
                continue;
            }

            // For example, a definition with no options and the label "Scale" returns "Scale", and
            // one with a blank label returns the answer's value as it is.
            if (parentObject.optJSONArray("options") == null || parentObject.optJSONArray("options").length() == 0) {
                String label = parentObject.optString("label").trim();
                return !label.isEmpty() ? label : answerValue;
            }

            JSONArray optionArray = parentObject.optJSONArray("options");

            // With options [{"value":"2","label":"Moderate"}] and answer value "2", the result is
            // "Moderate". A matching option whose label is blank returns "", not the raw value. If
            // no option matches, the search moves on to any later definition with the same name.
            for (int j = 0; j < optionArray.length(); j++) {

                JSONObject option = optionArray.optJSONObject(j);
                if (option == null || !option.optString("value").equalsIgnoreCase(answerValue)) {
                    continue;
                }
                return option.optString("label").trim();
            }

        }
        return "";
    }


    /**
     * Returns null for ids without a seek bar field. The single seek bar and radio-plus-seek-bar
     * paths call equalsIgnoreCase on this result, so every id they route here needs a case.
     */
    public static String getFieldForSeekBar(String trackerId) {
        switch (trackerId) {
            case "56":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
                return "scaleValue";
            case "71":
                return "glycemiaepisode";
            default:
                return null;
        }

    }

    /**
     * Seven ids have a radio field. Any other id returns null, which matches no entry field in
     * getTrackerObjectForSingleRadioButton.
     */
    public static String getFieldForRadioButton(String trackerId) {
        switch (trackerId) {
            case "51":
                return "ketoneType";
            case "53":
                return "urineGlucoseType";
            case "54":
                return "UrineOutputType";
            case "55":
                return "Thirst";
            case "56":
                return "Appetite";
            case "59":
                return "SoresNotHealing";
            case "64":
                return "Melena";
        }
        return null;
    }

    /**
     * Four ids have a free-text value field. For any other id the result is null, and
     * getTrackerUnitForField then falls back to the unit of the template's first field.
     */
    public static String getFieldForTextField(String trackableId) {
        switch (trackableId) {
            case "51":
                return "ketoneValue";
            case "53":
                return "urineGlucoseValue";
            case "54":
                return "UrineOutputValue";
            case "55":
                return "quantity";
        }
        return null;
    }

    /**
     * Looks up the unit for the tracker's text field, or for its first field when it has no text
     * field.
     */
    public static String getTrackerUnitForField(Context context, String trackableId) {
        return getTrackerUnitForField(context, trackableId, getFieldForTextField(trackableId));
    }

    /**
     * Opens the log and graph screen with TRACKER_ID fixed to "3" and HAS_ATTACHMENT true,
     * whatever the type. The flags clear the current task so the new screen becomes the root of a
     * new task. The context must be a BaseActivity, because it is cast to one to finish it.
     */
    public static void setBackButtonOption(Context context, String type, int takenFrom) {
        Intent it = new Intent(context, IndividualTrackerLogWithGraph.class);
            it.putExtra("TYPE", type);
            it.putExtra("ISMONITORED", AppPreference.getisMonitored(context));
            it.putExtra("TRACKER_ID", "3");
            it.putExtra("HAS_ATTACHMENT", true);
            it.putExtra("TAKEN_FROM", takenFrom);

            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        ((BaseActivity) context).finish();
    }


    /**
     * Ids with unit settings read their unit text from JsonString.unitJson rather than from the
     * template. All other ids use the template's field units.
     */
    private static String getTrackerUnitForField(Context context, String trackableId, String fieldName) {
        if (isTrackerWithUnitSettings(trackableId)) {

            try {
                // The tracker name is lowercased and spaces become underscores, so "20" gives the
                // key "waist_measurement" and "3" gives "blood_sugar".
                String trackerName = getTrackerNameForId(trackableId).toLowerCase().replaceAll(" ", "_");
                JSONObject jsonObject = new JSONObject(JsonString.unitJson);
                // The user's unit code becomes a string key. A code of 2 looks up "2" inside the
                // tracker's object, and a null code becomes the key "null".
                String key = "" + getCurrentUnitCodeForTracker(context, trackableId);
                return jsonObject.optJSONObject(trackerName).optString(key);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A parse failure of the unit JSON gives an empty unit.
            return "";
        }

        TrackableModel trackableModel = getTrackableModel(trackableId);
        if (trackableModel == null) {
            return "";
        }
        // Without a field name, the unit of the template's first field is used, without trimming.
        // With a field name, the matching field's unit is trimmed.
        if (fieldName == null || fieldName.trim().isEmpty()) {
            if (trackableModel.getFields() != null && !trackableModel.getFields().isEmpty()
                    && trackableModel.getFields().get(0).getUnit() != null) {
                return trackableModel.getFields().get(0).getUnit();
            }
            return "";
        }


        // The field name is matched without regard to case. When no field matches, the result is
        // "".
        for (TrackableFieldModel trackableFieldModel : trackableModel.getFields()) {
            if (fieldName.equalsIgnoreCase(trackableFieldModel.getName())) {
                return trackableFieldModel.getUnit() != null ? trackableFieldModel.getUnit().trim() : "";
            }
        }

        return "";
    }

    /**
     * Reads the saved unit settings for the eight ids listed in isTrackerWithUnitSettings. Those
     * ids, other ids and any parse failure all fall back to 1.
     */
    public static Integer getCurrentUnitCodeForTracker(Context context, String trackerId) {
        if (isTrackerWithUnitSettings(trackerId)) {
            try {
                // The stored text is parsed with JSONObject first and then written back out, so
                // Jackson reads JSON that org.json has already accepted. Malformed text throws
                // JSONException and the method returns 1.
                JSONObject jsonObject = new JSONObject(AppPreference.getUserUnitSettings(context));
                UserUnitSettingsModel model = AppController.getObjectMapper().readValue(jsonObject.toString(), UserUnitSettingsModel.class);

                switch (trackerId) {
                    case "45":
                        return model.getHeight();
                    case "2":
                        return model.getWeight();
                    case "43":
                        return model.getTemperature();
                    case "7":
                        return model.getCholesterol();
                    case "3":
                        return model.getBloodsugar();
                    case "51":
                        return model.getBloodKetone();
                    case "53":
                        return model.getUrineGlucose();
                    case "20":
                        return model.getWaist();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * @param trackableId tracker's id e.g. 1 for blood pressure
     * @return the graph type of the tracker; LINE_CHART_TRACKER when no other type matches
     */
    public static int getGraphTypeForTracker(String trackableId) {
        if (trackableId == null || trackableId.trim().isEmpty()) {
            return LINE_CHART_TRACKER;
        }
        // Id "50" gives PIE_CHART_TRACKER (3), "52" ATTACHMENT_ONLY_TRACKER (1), "48"
        // TEXT_ONLY_TRACKER (2), and any unlisted id such as "3" gives LINE_CHART_TRACKER (4).
        switch (trackableId) {
            case "50":
            case "59":
            case "64":
            case "71":
                return PIE_CHART_TRACKER;
            case "52":
                return ATTACHMENT_ONLY_TRACKER;
            case "21":
            case "48":
            case "49":
            case "70":
            case "85":
                return TEXT_ONLY_TRACKER;
            default:
                return LINE_CHART_TRACKER;
        }
    }


    /**
     * If this returns null, the tracker has no seekbar. Otherwise it tells whether the
     * positive (<b>true</b>) or negative (<b>false</b>) seekbar colors are used.
     */
    private static Boolean isSeekBarPositive(String trackableId) {
        // Returns a Boolean object, not a primitive, so that null can mean the tracker has no seek
        // bar.
        if (trackableId == null || trackableId.trim().isEmpty()) {
            return null;
        }
        // Only id 56 uses the positive colors; sixteen ids use the negative ones. This set also
        // contains 48, 49, 55 and 70, which have no case in getFieldForSeekBar, so their colors
        // come only from here.
        switch (trackableId) {
            case "56":
                return true;
            case "48":
            case "49":
            case "55":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
            case "70":
            case "71":
                return false;
            default:
                // this tracker has no seekbar.
                return null;
        }
    }

    /**
     * If a tracker has progress seekbar, we also need gradient it apply within the seek bar. This method returns
     * the array of color
     *
     * @see TrackerUtils#isSeekBarPositive(String)
     */
    private static int[] getSeekbarGradientColors(Context context, String trackableId) {
        // A missing context or id, or a tracker without a seek bar, gives an empty color array
        // instead of null.
        if (context == null || trackableId == null || trackableId.trim().isEmpty()) {
            return new int[0];
        }
        Boolean isSeekBarPositive = isSeekBarPositive(trackableId);
        if (isSeekBarPositive == null) {
            /**
             * Tracker without seekbar
             */
            return new int[0];
        }
        // The color list is read from one of two array resources, chosen by isSeekBarPositive.
        TypedArray colorArray = context.getResources().obtainTypedArray(isSeekBarPositive ?
                R.array.trackers_with_seek_bar_positive : R.array.trackers_with_seek_bar_negative);

        int[] colors = new int[colorArray.length()];
        for (int i = 0; i < colorArray.length(); i++) {
            // 0 is the fallback for any entry in the array that does not resolve to a color.
            colors[i] = colorArray.getColor(i, 0);
        }
        // The TypedArray is recycled only after every color has been copied out, because reading
        // from it after recycle is not allowed.
        colorArray.recycle();
        return colors;
    }

    /**
     * @param trackableId trackable id e.g. 51 for blood ketone etc...
     * @return gradient drawable for the tracker's seekbar; null if the context or the id is missing
     */
    public static Drawable getSeekbarDrawable(Context context, String trackableId) {
        if (context == null || trackableId == null || trackableId.trim().isEmpty()) {
            return null;
        }
        // The colors run left to right in the order they appear in the array resource.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                getSeekbarGradientColors(context, trackableId));
        // The corner radius is 50 dp converted with Utils.dpToPx, giving the seek bar track
        // rounded ends.
        gd.setCornerRadius(Utils.dpToPx(50.0F, context.getResources()));
        return gd;
    }

    /**
     * Builds the summary text for trackers with text sub inputs.
     *
     * @return empty text when the trackableId or json is missing or the tracker has no summary text
     */
    public static SpannableString getMainTextForTrackableId(String trackerTypeId, JSONObject jsonObject, Activity context) {

        if (trackerTypeId == null || trackerTypeId.trim().isEmpty() || jsonObject == null) {
            return new SpannableString("");
        }
        // fields may be absent, giving null; each helper below returns empty text for a null or
        // empty array.
        JSONArray fieldArray = jsonObject.optJSONArray("fields");
        // Only sleep (5), food (6), joint stiffness (49), pain (48, 70) and skin condition (21)
        // have summary text; any other id gets empty text.
        switch (trackerTypeId) {
            case "5":
                return getMainTextForSleepTracker(fieldArray, context);
            case "6":
                return getMainTextForFoodCondition(fieldArray, context);
            case "49":
                return getMainTextForJointStiffness(fieldArray, context);
            case "48":
            case "70":
                return getMainTextForPainTracker(fieldArray, context);
            case "21":
                return getMainTextForSkinCondition(fieldArray, context);
        }
        return new SpannableString("");
    }

    /**
     * Reads the fields by position: 0 and 1 are the start date and time, 2 and 3 the end date and
     * time, 4 the sleep quality, and an optional field 5 holds a duration in milliseconds that
     * overrides the computed one.
     */
    private static SpannableString getMainTextForSleepTracker(JSONArray fieldArray, Activity context) {
        if (fieldArray == null || fieldArray.length() == 0) {
            return new SpannableString("");
        }
        String startDate = fieldArray.optJSONObject(0).optString("value") + " " + fieldArray.optJSONObject(1).optString("value");
        String endDate = fieldArray.optJSONObject(2).optString("value") + " " + fieldArray.optJSONObject(3).optString("value");
        String sleepQuality = fieldArray.optJSONObject(4).optString("value");

        long start = 0;
        try {
            // Tries "dd MMM yyyy HH:mm" first and falls back to "dd-MM-yyyy HH:mm" only when the
            // first parse throws. Both start and end are parsed the same way.
            start = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(startDate, "dd MMM yyyy HH:mm"));
        } catch (Exception e) {
            start = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(startDate, "dd-MM-yyyy HH:mm"));
            e.printStackTrace();
        }
        long end = 0;
        try {
            end = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(endDate, "dd MMM yyyy HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
            end = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(endDate, "dd-MM-yyyy HH:mm"));
        }

        // Duration is the end minus the start in milliseconds. A start at 22:00 and an end at
        // 06:00 the next day gives 28,800,000 ms, which is 8 hours.
        long duration = (end - start);
        try {
            // A field 5 that is present, not empty and not "0" replaces the computed duration. A
            // non-numeric value throws, which is swallowed, so the difference computed above is
            // kept.
            if (fieldArray.length() > 5) {
                String mseconds = fieldArray.optJSONObject(5).optString("value");
                if (!mseconds.equals("") && !mseconds.equals("0")) {
                    duration = Long.parseLong(mseconds);
                }
            }
        } catch (Exception ex) {
        }

        // With a quality, the text is the formatted duration, a space, the "of" string, a space,
        // the translated quality and then the "sleep" string, with no space added before the last
        // part. Without a quality, it is just the formatted duration.
        String mText = !sleepQuality.equals("") ? Utils.getTimeFromMiliSleep(duration, context, false)
                + " " + context.getResources().getString(R.string.of)
                + " " + Utils.getTracker(context, sleepQuality) + context.getResources().getString(R.string.sleep) : Utils.getTimeFromMiliSleep(duration, context, false);


        return new SpannableString(mText.trim());

    }

    /**
     * Scans every field and keeps the last "food_name" and the last "fluid_intake" value, each
     * passed through Utils.getTracker.
     */
    private static SpannableString getMainTextForFoodCondition(JSONArray fieldArray, Activity context) {
        if (fieldArray == null || fieldArray.length() == 0) {
            return new SpannableString("");
        }
        String food = "";
        String water = "";
        for (int i = 0; i < fieldArray.length(); i++) {
            if ("food_name".equalsIgnoreCase(fieldArray.optJSONObject(i).optString("name"))) {
                food = Utils.getTracker(context, fieldArray.optJSONObject(i).optString("value"));
            } else if ("fluid_intake".equalsIgnoreCase(fieldArray.optJSONObject(i).optString("name"))) {
                water = Utils.getTracker(context, fieldArray.optJSONObject(i).optString("value"));
            }
        }

        // The separator appears only when both parts are non-blank. "Rice" and "2 glasses" give
        // "Rice / 2 glasses", while only "Rice" gives "Rice".
        StringBuilder stringBuilder = new StringBuilder()
                .append(food)
                .append((!food.trim().isEmpty() && !water.trim().isEmpty()) ? " / " : "")
                .append(water.trim());
        return new SpannableString(stringBuilder.toString().trim());

    }

    /**
     * Shows the first field's value, then the second field's value in brackets and in the small
     * label color. Values "Morning" and "30 min" give "Morning [30 min]".
     */
    private static SpannableString getMainTextForJointStiffness(JSONArray fieldArray, Activity context) {
        if (fieldArray == null || fieldArray.length() == 0) {
            return new SpannableString("");
        }

        SpannableString start = new SpannableString("");
        SpannableString end = new SpannableString("");

        if (fieldArray.length() > 0) {
            start = new SpannableString(Utils.getTracker(context, fieldArray.optJSONObject(0).optString("value")));
        }


        if (fieldArray.length() > 1) {
            end = new SpannableString(Utils.getTracker(context, fieldArray.optJSONObject(1).optString("value")));
        }

        // Brackets are added only around a non-blank value, so an empty second value adds no "[]".
        if (!end.toString().trim().isEmpty()) {
            end = new SpannableString("[" + end + "]");

        }

        // The color span covers the whole bracketed part. On an empty value the span has zero
        // length, and the result still ends with the joining space.
        end.setSpan(new ForegroundColorSpan(Utils.getColor(AppController.getAppContext(), R.color.app_small_label_color)), 0, end.length(), 0);
        return new SpannableString(TextUtils.concat(start, " ", end));

    }

    /**
     * Uses the first field and the third field (index 2); the second field is not shown. The
     * layout is otherwise the same as for joint stiffness.
     */
    private static SpannableString getMainTextForPainTracker(JSONArray fieldArray, Activity context) {
        if (fieldArray == null || fieldArray.length() == 0) {
            return new SpannableString("");
        }

        SpannableString start = null;
        SpannableString end = new SpannableString("");

        // The length check above has already returned for an empty array, so start is set here
        // whenever the method gets this far.
        if (fieldArray.length() > 0) {
            start = new SpannableString(Utils.getTracker(context, fieldArray.optJSONObject(0).optString("value")));
        }


        if (fieldArray.length() > 2) {
            end = new SpannableString(Utils.getTracker(context, fieldArray.optJSONObject(2).optString("value")));
        }

        if (!end.toString().trim().isEmpty()) {
            end = new SpannableString("[" + end + "]");

        }

        end.setSpan(new ForegroundColorSpan(Utils.getColor(AppController.getAppContext(), R.color.app_small_label_color)), 0, end.length(), 0);
        return new SpannableString(TextUtils.concat(start, " ", end));
    }

    /**
     * Returns the translated value of the first field named "skin_desc", ignoring case. Unlike the
     * food summary, the first match wins here, and a tracker without that field gets empty text.
     */
    private static SpannableString getMainTextForSkinCondition(JSONArray fieldArray, Activity context) {
        if (fieldArray == null || fieldArray.length() == 0) {
            return new SpannableString("");
        }

        for (int i = 0; i < fieldArray.length(); i++) {
            if ("skin_desc".equalsIgnoreCase(fieldArray.optJSONObject(i).optString("name"))) {
                return new SpannableString(Utils.getTracker(context, fieldArray.optJSONObject(i).optString("value")));
            }
        }
        return new SpannableString("");
    }


    /**
     * Shows a four-line dialog: two message strings from the given resource ids, then the labels
     * to go to the tracker or to close. The context must be a BaseActivity, since it is cast to
     * one to finish it and to check that it has not been destroyed.
     */
    public static void showDialogSync(int msgOne, int msgSecond,final Context activity, String msgthird, final int takenFrom) {

        // The third text is not shown in the dialog. It is passed on as the TYPE extra when the
        // user goes to the tracker screen.
        final String message = msgthird;

        String text[] = {
                activity.getResources().getString(msgOne),
                activity.getResources().getString(msgSecond),
                activity.getResources().getString(R.string.my_devices_sync_dialog_go_to_tracker), activity.getResources().getString(R.string.my_devices_sync_dialog_ok)
        };


        // The colors are listed in the same order as the four texts, one color per text.
        int textcolor[] = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)
        };
        Context mContext = activity;

        FourViewCustomDialog devicesAddedDialog = new FourViewCustomDialog(mContext, text, textcolor, new FourViewCustomDialog.OnBttonClickListener() {
            // One button just closes the current activity, and the other opens the tracker screen
            // through setBackButtonOption, which also finishes the activity.
            @Override
            public void positiveClicked() {
                ((BaseActivity)activity).finish();
            }

            @Override
            public void negativeClicked() {

                TrackerUtils.setBackButtonOption(activity, message, takenFrom);
            }


        });
        // The dialog window background is made transparent before showing, so only the dialog's
        // own layout is drawn.
        Window devicesAddedDialogWindow = devicesAddedDialog.getWindow();
        UiHelper.setWindowColor(Color.TRANSPARENT, devicesAddedDialogWindow);
        // Showing a dialog on a destroyed activity fails, so the dialog is skipped when the
        // activity has already been destroyed.
        if (!((BaseActivity) mContext).isDestroyed())
            devicesAddedDialog.show();

    }


    /**
     * Uploads the whole offline cache in one request. The listener is stored statically for
     * sendData's callbacks, and takenFrom 5 is used both as a request value and as the code that
     * makes sendData report success or failure.
     */
    public static void addCachedDataToTheServer(final Context context, OfflineDataSyncListener offlineDataSyncListener) {
        TrackerUtils.offlineDataSyncListener = offlineDataSyncListener;
        // The names and values are parallel arrays: the value at each index is sent under the name
        // at the same index.
        String name[] = {"token", "bulkTrackerEntryData", "timezoneoffset", "tz", "deviceType","takenFrom"};
        String payload = AppPreference.getOffLineTrackerEntries(AppController.getAppContext());
        // The regex matches a single backslash, so every backslash in the stored text is removed.
        // For example, "x\/y" inside the text becomes "x/y" before it is sent.
        payload = payload.replaceAll("\\\\", "");
        String value[] = {AppPreference.getAuthToken(AppController.getAppContext()), payload, Utils.getTimeZoneMin(), Utils.getTimeZoneName(), ApiConstant.DEVICE_TYPE, String.valueOf(5)};
        sendData(context, ApiConstant.BULK_TRACKER_ENTRY, name, value, 5,"");
    }


    /**
     * Converts each entry with toJSON and posts them in one bulk request. A JSONException stops
     * the loop, and the entries converted so far are still sent.
     */
    public static void addCachedDataToTheServerBS(final Context context, List<BulkTrackerEntryData> mList, String type, int takenFrom) {
        JSONArray bulkTrackerEntryDataJS = new JSONArray();

        try {
            for (BulkTrackerEntryData mListParticular : mList) {
                bulkTrackerEntryDataJS.put(mListParticular.toJSON());
                print.d(TAG, "bulkTrackerEntry  date" + mListParticular.getDate());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Five names paired by index with five values. takenFrom is both sent in the request and
        // passed to sendData, where values 8 and 14 show a sync dialog on success.
        String name[] = {"token", "bulkTrackerEntryData", "takenFrom", "timezoneoffset", "tz"};
        String value[] = {AppPreference.getAuthToken(context), bulkTrackerEntryDataJS.toString(), StringConcat.concat(takenFrom, ""), Utils.getTimeZoneMin(), Utils.getTimeZoneName()};

        sendData(context, ApiConstant.BULK_TRACKER_ENTRY, name, value, takenFrom,type);
    }


    /**
     * Posts the name and value pairs to the given API. For takenFrom 5 the static listener gets
     * exactly one callback; for 8 and 14 a successful response shows a sync dialog; other values
     * only log.
     */
    public static void sendData(final Context context, String api, String name[], String value[], final int takenFrom, final String type) {

        print.d(TAG, "sendData");
        print.d(TAG, "Request Payload");

        for (int a = 0; a < name.length; a++) {
            // the auth token is not written to the log
            print.d(TAG, String.format("name: %s, value: %s", name[a], "token".equals(name[a]) ? "***" : value[a]));
        }


        // When the caller is a BaseActivity, its progress view is passed to the request. Any other
        // context sends null.
        View routeProgress = null;
        if (context instanceof BaseActivity) {
            routeProgress = ((BaseActivity) context).getProgressViewLayout();

        }


        APIInternetService apiService = new APIInternetService(api, false, routeProgress);
        // The request is made with the application context, so only the response handling below
        // uses the caller's context.
        apiService.CC_API_POST(AppController.getAppContext(), name, value, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {

                DebugLogger.log("21Dec2017 responseSuccess: ", Response, "LOG");
                parseApiResponse(Response);
            }

            @Override
            public void responseFailure(VolleyError error) {

                print.v("LOG", "21Dec2017 responseFailure: " );
                // 5: upload of the offline cache
                if (takenFrom == 5) {
                    offlineDataSyncListener.dataSyncFail();
                }
            }

            private void parseApiResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only a present, true "status" counts as success. A false or missing status,
                    // or a body that is not valid JSON, falls through to the failure report at the
                    // end.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            if (takenFrom == 5) {
                                // The cache is reset to an empty array before the listener is told
                                // of success. The return then skips the failure call at the end of
                                // the method.
                                AppPreference.setOffLineTrackerEntries("[]", AppController.getAppContext());
                                offlineDataSyncListener.dataSyncSuccess();
                                return;
                            } else if (takenFrom == 8) {
                                // Codes 8 and 14 differ only in the title and text of the sync
                                // dialog. Both pass the type and takenFrom on for the
                                // go-to-tracker button.
                                showDialogSync(R.string.ble_sync_title, R.string.ble_sync_text, context, type, takenFrom);
                            }
                            else if (takenFrom == 14) {
                                showDialogSync(R.string.yano_sync_title, R.string.yano_sync_text, context,type, takenFrom);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // Reached for every response except a successful cache upload; for takenFrom 5
                // this means the upload failed.
                if (takenFrom == 5) {
                    offlineDataSyncListener.dataSyncFail();
                }
            }
        });
    }

    /**
     * Converts each sensor model with toJSON and appends the batch to the stored cache. With no
     * arguments, preferences are not touched at all.
     */
    public static void cacheRequest(BaseSensorModel... payloads) {

        if (payloads.length == 0) {
            return;
        }
        JSONArray jsonArray = new JSONArray();


        // A JSONException from toJSON stops the loop, and the models converted before it are still
        // cached.
        try {
            for (BaseSensorModel payloadSingular : payloads) {
                jsonArray.put(payloadSingular.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cacheRequestPayload(jsonArray);


    }

    /**
     * Does nothing unless "status" is true. It then shows the noBreachMessage and the
     * fullAdherenceMessage as delayed toasts, each only if it is non-blank, so both may appear.
     * Any exception, including invalid JSON, is silently ignored.
     */
    public static void showPositiveSuccessNotification(String response, Activity context) {


        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                if (Utils.checkHasOrNull(jsonObject, "congratulatoryMessage")) {
                    JSONObject congratulatoryMessage = jsonObject.optJSONObject("congratulatoryMessage");

                    if (Utils.checkHasOrNull(congratulatoryMessage, "noBreachMessage")) {
                        String message = congratulatoryMessage.optString("noBreachMessage");
                        if (message != null && message.trim().length() != 0) {
                            Utils.showToastWithDelay(context, message);
                        }
                    }

                    if (Utils.checkHasOrNull(congratulatoryMessage, "fullAdherenceMessage")) {
                        String message = congratulatoryMessage.optString("fullAdherenceMessage");
                        if (message != null && message.trim().length() != 0) {
                            Utils.showToastWithDelay(context, message);
                        }
                    }

                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reads the stored array, appends each payload element and writes the whole array back. A
     * cache of [A] and a payload of [B, C] give [A, B, C].
     */
    public static void cacheRequestPayload(JSONArray payload) {
        try {
            // If the stored text is not a valid JSON array, JSONException is thrown and nothing is
            // written, so the existing cache is left as it was.
            JSONArray offLineCache = new JSONArray(AppPreference.getOffLineTrackerEntries(AppController.getAppContext()));

            for (int i = 0; i < payload.length(); i++) {
                offLineCache.put(payload.opt(i));
            }
            AppPreference.setOffLineTrackerEntries(offLineCache.toString(), AppController.getAppContext());
            print.e("LOG", "21Dec2017 getOffLineTrackerEntries " + AppPreference.getOffLineTrackerEntries(AppController.getAppContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches an entry offline only for tracker types "1" and "3", each wrapped in its own sensor
     * model with takenFrom 1. Other types are ignored, and a null type throws
     * NullPointerException, which the catch below logs.
     */
    public static void saveOfflineTrackerEntries(String trackerType, String json, String date) {
        try {
            if (trackerType.equalsIgnoreCase("1")) {
                cacheRequest(new BloodPressureModel(new OfflineTrackerDataModel().setConfigJson(json).setDate(date).setTakenFrom(1)));
            } else if (trackerType.equalsIgnoreCase("3")) {
                cacheRequest(new BloodSugarModel(new OfflineTrackerDataModel().setConfigJson(json).setDate(date).setTakenFrom(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Divides the numeric value by 0.0555 and keeps three decimals, so "5.55" gives "100.000".
     * Blank or non-numeric input gives "". String.format uses the default locale, so the decimal
     * separator may not be a dot.
     */
    public static String convertBGFromMMOLtoMGDL(String bg) {
        if (bg == null || bg.trim().isEmpty()) {
            return "";
        }
        try {
            return String.format("%.03f", Double.parseDouble(bg) / 0.0555);
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
