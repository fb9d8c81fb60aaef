/*
 * Turns one tracker log entry from JSON into an IndividualTrackerLogModel row for display. Each
 * static method takes the entry, reads its "data" object and the "fields" array inside it, writes
 * display strings, a unit and a view type into the model it is given, and returns that model. When
 * "data" is present but is not a JSON object, most methods instead copy its text and the creator's
 * name and set view type 2. Most methods pick the unit from unitSetsJson when json_type_local is
 * non-empty, keyed by a field label or tracker name lowercased with spaces replaced or removed,
 * and otherwise from the tracker definition for the entry's trackerName. The class keeps no state,
 * so calls can come in any order, but some methods read the model's id or trackerName, which must
 * be set beforehand.
 */
package com.privonex.health.hppatient.modules.mytrackers.parser;

import android.app.Activity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AddTrackerConstant;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.customview.ecg.model.ECGModel;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskButtonTextHelper;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and the class holds no instance state, so each call works only on the
 * model and JSON it is handed.
 */
public class LogListObjectCreater implements AddTrackerConstant, TrackerConstants {

    private static final String TAG = "LogListObjectCreater";

    /**
     * Builds a row from a reading in field 1, two context values from fields 0 and 4, optional
     * dose text from fields 5 to 7 and a unit, under view type 4; a non-object "data" becomes a
     * plain-text row instead.
     */
    public static IndividualTrackerLogModel getBloodSugerObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";
        String dataString2 = "";

        // The entry only gets a view type when Utils.checkHasOrNull accepts its "data" key;
        // otherwise the model comes back untouched.
        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            // optJSONObject returns null when "data" holds a string or other non-object value,
            // which routes the entry to the plain-text branch below.
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(4);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    // Field 1 carries the reading, and its label picks the unit-set key below.
                    JSONObject fieldObject = bloodsugerArray.optJSONObject(1);


                    // The reading is rounded by Utils.RoundOff and then passed through
                    // Utils.stringFromLocale; if that throws, the rounded value is kept without
                    // the locale step.
                    try {
                        dataString = Utils.stringFromLocale(activity, Utils.RoundOff(bloodsugerArray.optJSONObject(1).optString("value"), activity));

                    } catch (Exception e) {

                        dataString = Utils.RoundOff(bloodsugerArray.optJSONObject(1).optString("value"), activity);

                    }

                    // dataTwo becomes "[a/b]" built from the values of fields 0 and 4 after
                    // Utils.getTracker, e.g. "x" and "y" give "[x/y]" when getTracker returns them
                    // as is; an exception leaves dataTwo empty.
                    try {
                        dataString2 = "[" + Utils.getTracker(activity, bloodsugerArray.optJSONObject(0).optString("value")) + "/" + Utils.getTracker(activity, bloodsugerArray.optJSONObject(4).optString("value")) + "]";
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataString2 = "";
                    }
                    model.setDataTwo(dataString2);
                    // These calls only log and change nothing on the model.
                    print.v("VALUE", "04Jan2017 dataString2 " + dataString);
                    print.v("VALUE", "04Jan2017 type " + json_type_local);
                    print.v("VALUE", "04Jan2017 unitJson " + unitSetsJson);
                    print.v("VALUE", "04Jan2017 jsonObjectData.optString(\"label\").toLowerCase().replaceAll(\" \", \"_\") " + fieldObject.optString("label").toLowerCase().replaceAll(" ", "_"));
                    // With a non-empty json_type_local the unit comes from unitSetsJson, keyed
                    // first by field 1's label lowercased with spaces turned to underscores (label
                    // "Blood Sugar" gives "blood_sugar") and then by json_type_local; otherwise it
                    // is the first field unit in the tracker definition for the entry's
                    // trackerName.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"))));

                    // A non-blank unit stored on field 1 itself overrides that lookup, and it is
                    // stored as is, without Utils.getTracker.
                    if (!bloodsugerArray.optJSONObject(1).optString("unit").trim().isEmpty())
                        model.setDataUnit(bloodsugerArray.optJSONObject(1).optString("unit"));


                    // Dose text needs fields 5 and 6, hence more than six fields, and is built
                    // only when field 5 has a value: a leading space, the units string, the
                    // localized field 5 value, the taken string and field 6's value, each
                    // separated by a space.
                    if (bloodsugerArray.length() > 6) {
                        if (bloodsugerArray.optJSONObject(5).optString("value").length() != 0) {
                            model.setDataThree(new StringBuilder().append(" ").append(activity.getResources().getString(R.string.add_tracker_units)).append(" ").append(Utils.stringFromLocale(activity, bloodsugerArray.optJSONObject(5).optString("value"))).append(" ").append(activity.getResources().getString(R.string.unitattaken)).append(" ").append(bloodsugerArray.optJSONObject(6).optString("value")).toString());
                        }
                    }
                    // dataFour gets the fixed marker "insulin" whenever field 7 has a value;
                    // otherwise it keeps what the model already held.
                    if (bloodsugerArray.length() > 7) {
                        if (bloodsugerArray.optJSONObject(7).optString("value").length() != 0) {
                            model.setDataFour("insulin");
                        }
                    }

                    // When the reading is empty and field 7 is labelled "Basal Insulin" (any
                    // case), that field's value becomes the displayed data, with that field's unit
                    // (the entry's own, else the tracker definition's). The length check
                    // guarantees index 7 exists.
                    if (dataString.length() == 0 && bloodsugerArray.length() > 7 && bloodsugerArray.optJSONObject(7).optString("label").equalsIgnoreCase("Basal Insulin")) {
                        dataString = Utils.stringFromLocale(activity, bloodsugerArray.optJSONObject(7).optString("value"));
                        String insulinUnit = bloodsugerArray.optJSONObject(7).optString("unit").trim();
                        model.setDataUnit(Utils.getTracker(activity, !insulinUnit.isEmpty() ? insulinUnit : trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(7).optString("unit")));
                    }


                    // data is set after the fallback above so that a basal insulin value can stand
                    // in for an empty reading.
                    model.setData(dataString);

                }

            } else {
                // Here "data" is a plain value, so its text is shown as is, together with the
                // creator's name, under view type 2.
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Joins the values of the fields into one colon-separated string under view type 1; a
     * non-object "data" is not handled here, so such an entry comes back with no view type set.
     */
    public static IndividualTrackerLogModel getMoodObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(1);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    for (int i = 0; i < bloodsugerArray.length(); i++) {

                        JSONObject fieldObject = bloodsugerArray.optJSONObject(i);
                        // Fields with an empty value are skipped, so values "a", "", "b" give
                        // "a:b:" before the trailing separator is cut.
                        if (fieldObject.optString("value").length() > 0) {
                            dataString = new StringBuilder().append(dataString).append(Utils.getTracker(activity, fieldObject.optString("value"))).append(":").toString();
                        }

                        // These three calls only log.
                        print.v("VALUE", "22Feb2015 b JSON TYPE " + json_type_local);
                        print.v("VALUE", AskButtonTextHelper.logAndAppend("VALUE", "22Feb2015 b JSON LABEL 1: " + fieldObject.optString("label").toLowerCase().replaceAll(" ", "_"), "22Feb2015 b JSON Object ").append(unitSetsJson.toString()).toString());
                        print.v("VALUE", "22Feb2015 b JSON Object selected" + unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")));


                        // The unit is reassigned on every pass, so the one resolved for the last
                        // field is what remains; in the unit-set case each pass looks up that
                        // field's own normalized label.
                        if (json_type_local.length() > 0) {
                            model.setDataUnit(Utils.getTracker(activity, (unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local))));
                        } else {
                            model.setDataUnit(Utils.getTracker(activity, (trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"))));
                        }

                    }
                    // drop the trailing ":" separator
                    dataString = dataString.isEmpty() ? dataString : dataString.substring(0, dataString.length() - 1);

                    model.setData(dataString);

                }

            }

        }
        return model;
    }

    /**
     * Shows a radio choice with an optional measured amount under view type 16: the radio and text
     * fields are found by the names TrackerUtils gives for this tracker, and the amount is
     * appended only when the chosen option in the tracker definition asks for it.
     */
    public static IndividualTrackerLogModel getUrineGlucoseOrKetoneObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";
        String temp_positive_negative = "";
        String temp_micro_gram = "";

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");
            if (dataObject != null) {
                model.setViewType(16);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray fieldsArray = dataObject.optJSONArray("fields");

                    String trackerName = jsonObjectData.optString("trackerName");

                    // The unit-set key here is the tracker name, not a field label, lowercased
                    // with spaces turned to underscores; without json_type_local the definition's
                    // second field unit is used.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(trackerName.toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(trackerName).optJSONArray("fields").optJSONObject(1).optString("unit"))));
                    // A non-blank unit on the entry's field 1 wins over both lookups and is passed
                    // through Utils.getTracker.
                    if (!fieldsArray.optJSONObject(1).optString("unit").trim().isEmpty())
                        model.setDataUnit(Utils.getTracker(activity, fieldsArray.optJSONObject(1).optString("unit")));

                    // The tracker name maps to a standard id, which in turn names the radio field
                    // and the text field to read.
                    String standardTrackerId = TrackerUtils.getTrackableIdFromName(trackerName);
                    String singleRadioItem = TrackerUtils.getFieldForRadioButton(standardTrackerId);
                    String singleText = TrackerUtils.getFieldForTextField(standardTrackerId);

                    // Fields are matched by "name" ignoring case; a later match overwrites an
                    // earlier one, and a field whose name matches both lookups counts as the radio
                    // field because of the else-if.
                    for (int i = 0; i < fieldsArray.length(); i++) {
                        JSONObject fieldObject = fieldsArray.optJSONObject(i);

                        if (fieldObject != null && singleRadioItem.equalsIgnoreCase(fieldObject.optString("name"))) {
                            temp_positive_negative = Utils.getTracker(activity, fieldObject.optString("value").trim());
                        } else if (fieldObject != null && singleText.equalsIgnoreCase(fieldObject.optString("name"))) {
                            temp_micro_gram = Utils.getTracker(activity, fieldObject.optString("value").trim());
                        }
                    }
                    // Searches every radio field of the definition for an option whose translated
                    // value equals the entry's radio value, ignoring case; break ends only the
                    // option loop, so a match in a later radio field replaces an earlier one.
                    JSONArray fields = trackerDefinitionJson.optJSONObject(trackerName).optJSONArray("fields");
                    JSONObject selectedGlucoseKetoneFormat = null;
                    if (fields != null) {
                        for (int i = 0; i < fields.length(); i++) {
                            JSONObject fieldObj = fields.optJSONObject(i);
                            if ("radio".equalsIgnoreCase(fieldObj.optString("type"))) {
                                JSONArray options = fieldObj.optJSONArray("options");
                                for (int j = 0; j < options.length(); j++) {
                                    JSONObject optionObj = options.optJSONObject(j);
                                    if (temp_positive_negative.equalsIgnoreCase(Utils.getTracker(activity, optionObj.optString("value")))) {
                                        selectedGlucoseKetoneFormat = optionObj;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Example: radio "Positive", amount "50", unit "mg/dL" and a matched option
                    // with showSecondary true give "Positive - 50 mg/dL" when the helpers return
                    // their input as is; with no matched option, showSecondary false or a blank
                    // amount, the text is just "Positive".
                    dataString = temp_positive_negative + ((selectedGlucoseKetoneFormat != null && selectedGlucoseKetoneFormat.optBoolean("showSecondary") && temp_micro_gram != null && !temp_micro_gram.trim().isEmpty()) ? (" - " + Utils.stringFromLocale(activity, temp_micro_gram.trim()) + " " + model.getDataUnit()) : "");


                    // data holds the combined text, dataTwo the radio value alone and dataThree
                    // the localized amount alone.
                    model.setData(Utils.getTracker(activity, dataString));
                    model.setDataTwo(Utils.getTracker(activity, temp_positive_negative));
                    model.setDataThree(Utils.stringFromLocale(activity, temp_micro_gram));
                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }
        }
        return model;
    }

    /**
     * Reads a radio field and a text field by their TrackerUtils names, as the glucose and ketone
     * method does, but shows the text value with its unit under view type 19.
     */
    public static IndividualTrackerLogModel getUrineOutputOrThirstObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";
        String temp_positive_negative = "";
        String temp_micro_gram = "";

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");
            if (dataObject != null) {
                model.setViewType(19);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray fieldsArray = dataObject.optJSONArray("fields");

                    String trackerName = jsonObjectData.optString("trackerName");

                    // The unit-set key drops spaces instead of turning them to underscores, so
                    // "Urine Output" gives "urineoutput"; units stored on the entry's own fields
                    // are not consulted.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(trackerName.toLowerCase().replaceAll(" ", "")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(trackerName).optJSONArray("fields").optJSONObject(1).optString("unit"))));

                    String trackerId = TrackerUtils.getTrackableIdFromName(trackerName);
                    String singleRadioItem = "";
                    String singleText = "";
                    // The radio and text names depend only on trackerId, so they are the same on
                    // every pass; later matches overwrite earlier ones, and a name matching both
                    // counts as radio.
                    for (int i = 0; i < fieldsArray.length(); i++) {
                        JSONObject fieldObject = fieldsArray.optJSONObject(i);
                        singleRadioItem = TrackerUtils.getFieldForRadioButton(trackerId);
                        singleText = TrackerUtils.getFieldForTextField(trackerId);

                        if (fieldObject != null && singleRadioItem.equalsIgnoreCase(fieldObject.optString("name"))) {
                            temp_positive_negative = Utils.getTracker(activity, fieldObject.optString("value").trim());
                        } else if (fieldObject != null && singleText.equalsIgnoreCase(fieldObject.optString("name"))) {
                            temp_micro_gram = Utils.getTracker(activity, fieldObject.optString("value").trim());
                        }
                    }
                    // A blank text value gives an empty data string; "1200" with unit "mL" gives
                    // "1200 mL".
                    dataString = temp_micro_gram.trim().isEmpty() ? "" : temp_micro_gram + " " + model.getDataUnit();

                    model.setData(Utils.getTracker(activity, dataString));
                    model.setDataTwo(Utils.getTracker(activity, temp_positive_negative));
                    // Unlike the glucose and ketone method, dataThree goes through
                    // Utils.getTracker rather than Utils.stringFromLocale.
                    model.setDataThree(Utils.getTracker(activity, temp_micro_gram));

                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }
        }
        return model;
    }

    /**
     * Shows up to five values, each followed by one shared unit chosen from json_type_local or the
     * entry's first field, and keeps the raw fields JSON, under view type 8.
     */
    public static IndividualTrackerLogModel getCholesterolObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";
        String dataString2 = "";

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(8);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    JSONObject firstField = bloodsugerArray.optJSONObject(0);


                    // dataNine receives the whole fields array as JSON text.
                    model.setDataNine(dataObject.optJSONArray("fields").toString());


                    // This definition unit is replaced by the setDataUnit call below, which always
                    // runs in this branch.
                    model.setDataUnit(trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"));

                    String unitHolder = "";
                    // json_type_local "1" (any case) selects "mg/dl"; any other value, including
                    // empty, selects "mmol/L".
                    if (json_type_local.equalsIgnoreCase("1")) {
                        unitHolder = "mg/dl";
                    } else {
                        unitHolder = "mmol/L";
                    }
                    // A non-blank unit on field 0 overrides that choice for all five values.
                    if (!bloodsugerArray.optJSONObject(0).optString("unit").trim().isEmpty())
                        unitHolder = bloodsugerArray.optJSONObject(0).optString("unit");

                    model.setDataUnit(Utils.getTracker(activity, unitHolder));

                    // Value i is read only when the array has at least i+1 fields and the value is
                    // non-blank; the unit is appended with no space, so "190" with "mg/dl" gives
                    // "190mg/dl".
                    dataString = (bloodsugerArray.length() >= 1 && !bloodsugerArray.optJSONObject(0).optString("value").trim().isEmpty()) ? Utils.stringFromLocale(activity, bloodsugerArray.optJSONObject(0).optString("value")) + unitHolder : "";
                    model.setData(dataString);


                    // Fields 1 to 4 fill dataTwo to dataFive in order, with dataString2 reused for
                    // each.
                    dataString2 = (bloodsugerArray.length() >= 2 && !bloodsugerArray.optJSONObject(1).optString("value").trim().isEmpty()) ? Utils.stringFromLocale(activity, bloodsugerArray.optJSONObject(1).optString("value")) + unitHolder : "";
                    model.setDataTwo(dataString2);
                    dataString2 = (bloodsugerArray.length() >= 3 && !bloodsugerArray.optJSONObject(2).optString("value").trim().isEmpty()) ? Utils.stringFromLocale(activity, bloodsugerArray.optJSONObject(2).optString("value")) + unitHolder : "";
                    model.setDataThree(dataString2);
                    dataString2 = (bloodsugerArray.length() >= 4 && !bloodsugerArray.optJSONObject(3).optString("value").trim().isEmpty()) ? Utils.stringFromLocale(activity, bloodsugerArray.optJSONObject(3).optString("value")) + unitHolder : "";
                    model.setDataFour(dataString2);
                    dataString2 = (bloodsugerArray.length() >= 5 && !bloodsugerArray.optJSONObject(4).optString("value").trim().isEmpty()) ? Utils.stringFromLocale(activity, bloodsugerArray.optJSONObject(4).optString("value")) + unitHolder : "";
                    model.setDataFive(dataString2);


                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Sets view type 37 and keeps the raw fields JSON and the recorded time on the model; apart
     * from the unit, no field is turned into display text here.
     */
    public static IndividualTrackerLogModel getCommonObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(37);
                JSONArray bloodsugerArray = null;
                try {
                    bloodsugerArray = dataObject.optJSONArray("fields");
                    // The key is the model's tracker name, lowercased with spaces turned to
                    // underscores, so trackerName must be set on the model first; without
                    // json_type_local the unit is empty, and any exception here is printed while
                    // the method goes on.
                    model.setDataUnit(json_type_local.length() > 0 ? Utils.getTracker(activity, (unitSetsJson.optJSONObject(model.getTrackerName().toLowerCase().replaceAll(" ", "_")).optString(json_type_local))) : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Failures while copying the fields and time are dropped silently, leaving the
                // model as it was.
                try {
                    if (Utils.checkHasOrNull(dataObject, "fields")) {
                        model.setDataField(dataObject.optJSONArray("fields").toString());
                        model.setRecordedTime(jsonObjectData.optString("recordedTime"));

                    }
                } catch (Exception e) {

                }
            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Shows up to four values, each with a fixed unit written in the code, and keeps the raw
     * fields JSON, under view type 7.
     */
    public static IndividualTrackerLogModel getCreatinineObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(7);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray creatinineArray = dataObject.optJSONArray("fields");
                    JSONObject fieldObject = creatinineArray.optJSONObject(0);

                    model.setDataNine(dataObject.optJSONArray("fields").toString());

                    // The resolved unit is stored, but the four display strings below use their
                    // own fixed units instead.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"))));
                    // Each value is trimmed and, if non-blank, followed by a space and its unit,
                    // e.g. "1.1" gives "1.1 mg/dL"; fields 0 to 3 are read without a length check,
                    // so the entry is expected to carry four fields.
                    model.setData(creatinineArray.optJSONObject(0).optString("value").trim().isEmpty() ? "" : (creatinineArray.optJSONObject(0).optString("value").trim() + " " + "mg/dL"));
                    model.setDataTwo(creatinineArray.optJSONObject(1).optString("value").trim().isEmpty() ? "" : (creatinineArray.optJSONObject(1).optString("value").trim() + " " + "mL/min/1.73m\u00b2"));
                    model.setDataThree(creatinineArray.optJSONObject(2).optString("value").trim().isEmpty() ? "" : (creatinineArray.optJSONObject(2).optString("value").trim() + " " + "g/24h"));
                    model.setDataFour(creatinineArray.optJSONObject(3).optString("value").trim().isEmpty() ? "" : (creatinineArray.optJSONObject(3).optString("value").trim() + " " + "mL/min"));
                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Builds a row of view type 18 from the entry's attachments and note; the model's id must be
     * set first because both ways of building an attachment URL use it.
     */
    public static IndividualTrackerLogModel getEcgTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject jsonObject, Activity activity) {
        individualTrackerLogModel.setViewType(18);//For ECG Specificic
        if (Utils.checkHasOrNull(jsonObject, "attachments")) {
            JSONArray attachmentsArray = jsonObject.optJSONArray("attachments");
            // The list replaces the model's attachments whenever the "attachments" key passes the
            // check, even if it ends up empty.
            ArrayList<Attachments> arrayListAttachments = new ArrayList<Attachments>();
            if (attachmentsArray != null && attachmentsArray.length() > 0) {
                for (int i = 0; i < attachmentsArray.length(); i++) {
                    JSONObject attachmentj = attachmentsArray.optJSONObject(i);
                    Attachments attachments = new Attachments();
                    attachments.setId(attachmentj.optString("id"));
                    attachments.setTitle(attachmentj.optString("title"));
                    attachments.setAttachmentLink(attachmentj.optString("trackerLink"));
                    // data is rewritten on each pass, so the last attachment's title is what the
                    // row shows.
                    individualTrackerLogModel.setData(attachments.getTitle());
                    String attachmentlinkUrl = "";
                    // With a "trackerLink" the URL comes from Utils.attachmentLink with the entry
                    // id, attachment id and "TRACKER"; otherwise it is the attachment endpoint
                    // constant followed by the stored auth token, the attachment id and the entry
                    // id as query parameters.
                    attachmentlinkUrl = Utils.checkHasOrNull(attachmentj, "trackerLink") ? Utils.attachmentLink(activity, attachmentj.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentj.optString("id"), "TRACKER") : ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(activity) + "&attachmentId=" + attachmentj.optString("id") + "&phrItemEntryId=" + individualTrackerLogModel.getId();
                    attachments.setUrl(attachmentlinkUrl);
                    arrayListAttachments.add(attachments);
                }
            }
            individualTrackerLogModel.setAttachments(arrayListAttachments);
        }
        // The note under "data" becomes the doctor comment; a missing "note" gives the empty
        // string optString returns.
        if (jsonObject.optJSONObject("data") != null) {
            individualTrackerLogModel.setDataNoteCommentFromDr(jsonObject.optJSONObject("data").optString("note"));

        }

        return individualTrackerLogModel;
    }

    /**
     * Shows field 2's amount with the resolved unit, then reuses the unit slot for field 3's
     * value, under view type 1.
     */
    public static IndividualTrackerLogModel getExerciseObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";
        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(1);

                if (Utils.checkHasOrNull(dataObject, "fields")) {

                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    JSONObject fieldObject = bloodsugerArray.optJSONObject(0);

                    // The unit must be resolved first because the next statement reads it back
                    // through getDataUnit.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"))));


                    // Fields 2 and 3 are read without a length check; e.g. "30" with unit "min"
                    // gives "30 min".
                    dataString = bloodsugerArray.optJSONObject(2).optString("value") + " " + model.getDataUnit();
                    String dataString2 = bloodsugerArray.optJSONObject(3).optString("value");
                    model.setData(dataString);
                    // From here dataUnit holds field 3's translated value, not the unit.
                    model.setDataUnit(Utils.getTracker(activity, dataString2));
                    // Field 4, when present, becomes the details text.
                    if (bloodsugerArray.length() > 4) {
                        model.setDetailsValue(bloodsugerArray.optJSONObject(4).optString("value"));
                    }
                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Keeps the raw fields JSON under view type 8 and clears the unit; no display strings are
     * built from the fields here.
     */
    public static IndividualTrackerLogModel getMenstrualCycleObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(8);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    model.setDataNine(dataObject.optJSONArray("fields").toString());

                    model.setDataUnit("");

                    model.setDataUnit(Utils.getTracker(activity, ("")));

                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Works like getEcgTrackerObject, but each attachment URL is the attachment's own "link"
     * value, and the fields under "data" also become an ECGModel on the row; the declared
     * JSONException must be handled by callers.
     */
    public static IndividualTrackerLogModel getNewEcgTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject jsonObject, Activity activity) throws JSONException {
        individualTrackerLogModel.setViewType(18);//For ECG Specificic
        if (Utils.checkHasOrNull(jsonObject, "attachments")) {
            JSONArray attachmentsArray = jsonObject.optJSONArray("attachments");
            ArrayList<Attachments> arrayListAttachments = new ArrayList<Attachments>();
            if (attachmentsArray != null && attachmentsArray.length() > 0) {
                for (int i = 0; i < attachmentsArray.length(); i++) {
                    JSONObject attachmentj = attachmentsArray.optJSONObject(i);
                    Attachments attachments = new Attachments();
                    attachments.setId(attachmentj.optString("id"));
                    attachments.setTitle(attachmentj.optString("title"));
                    attachments.setAttachmentLink(attachmentj.optString("trackerLink"));
                    // As in the other attachment loop, the last title is what data keeps.
                    individualTrackerLogModel.setData(attachments.getTitle());

                    // No URL is built here, so the model id is not needed; a missing "link" gives
                    // an empty URL.
                    attachments.setUrl(attachmentj.optString("link"));
                    arrayListAttachments.add(attachments);


                }

            }
            individualTrackerLogModel.setAttachments(arrayListAttachments);
        }
        if (jsonObject.optJSONObject("data") != null) {
            // The note is stored on the row here and again on its ECGModel below.
            individualTrackerLogModel.setDataNoteCommentFromDr(jsonObject.optJSONObject("data").optString("note"));
            JSONObject dataObjectJson = jsonObject.optJSONObject("data");

            if (Utils.checkHasOrNull(dataObjectJson, "fields")) {

                JSONArray fieldsJsonArray = dataObjectJson.optJSONArray("fields");
                // Utils.setECGModel turns the fields array into the ECG model.
                ECGModel ecgModel = Utils.setECGModel(fieldsJsonArray);
                ecgModel.setDataNoteCommentFromDr(dataObjectJson.optString("note"));



                // An entry made of its file alone keeps its ECG model too, so its row shows its date, note and files.
                individualTrackerLogModel.setEcgModel(ecgModel);
            }
        }

        return individualTrackerLogModel;

    }

    /**
     * Spreads five fields over the display slots under view type 10: field 0 to data, field 1 with
     * the minutes string to dataTwo, fields 3 and 4 to dataThree and dataFour, and field 2 to
     * dataFive.
     */
    public static IndividualTrackerLogModel getPainObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(10);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    JSONObject fieldObject = bloodsugerArray.optJSONObject(0);
                    // The resolved unit is kept on the model; the strings below do not include it.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"))));


                    model.setData(Utils.getTracker(activity, bloodsugerArray.optJSONObject(0).optString("value")));
                    // Field 1's translated value is followed by a space and the R.string.min text,
                    // e.g. "15" becomes "15 " plus that text.
                    model.setDataTwo(Utils.getTracker(activity, bloodsugerArray.optJSONObject(1).optString("value")) + " " + activity.getResources().getString(R.string.min));
                    model.setDataThree(Utils.getTracker(activity, bloodsugerArray.optJSONObject(3).optString("value")));
                    model.setDataFour(Utils.getTracker(activity, bloodsugerArray.optJSONObject(4).optString("value")));
                    model.setDataFive(Utils.getTracker(activity, bloodsugerArray.optJSONObject(2).optString("value")));

                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Picks view type 19 or 17 from the standard tracker id and hands the data object and its
     * tracker definition to TrackerUtils.getPhysicalTrackerObject, whose result becomes the
     * returned model; no Activity is needed.
     */
    public static IndividualTrackerLogModel getPhysicalTrackerObject(IndividualTrackerLogModel individualTrackerLogModel, JSONObject jsonObject, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String trackerId = "";
        String trackerName = jsonObject.optString("trackerName");
        if (Utils.checkHasOrNull(jsonObject, "data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                trackerId = TrackerUtils.getTrackableIdFromName(trackerName);
                // Tracker id "56" selects view type 19; any other id selects 17.
                individualTrackerLogModel.setViewType("56".equalsIgnoreCase(trackerId) ? 19 : 17);

                JSONObject trackerDefinitionObject = trackerDefinitionJson.optJSONObject(trackerName);
                // Without a definition for this tracker name, only the view type is set.
                if (trackerDefinitionObject != null) {
                    // The model TrackerUtils returns replaces the local reference, so callers must
                    // use this method's return value.
                    individualTrackerLogModel = TrackerUtils.getPhysicalTrackerObject(individualTrackerLogModel, dataObject, trackerDefinitionObject);
                }
            } else {
                if (Utils.checkHasOrNull(jsonObject, "data")) {
                    individualTrackerLogModel.setData(jsonObject.optString("data"));
                }

                if (Utils.checkHasOrNull(jsonObject, "creator")) {
                    JSONObject creatorJsonObject = jsonObject.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        individualTrackerLogModel.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }
                individualTrackerLogModel.setViewType(2);

            }


        }
        return individualTrackerLogModel;
    }

    /**
     * Shows field 0 with its unit as data and puts the rounded field 1 value in the unit slot,
     * under view type 5, with a third field mapped through a string array.
     */
    public static IndividualTrackerLogModel getPulseObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";
        String dataString2 = "";

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(5);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    JSONObject fieldObject = bloodsugerArray.optJSONObject(0);
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"))));


                    // The unit already went through Utils.getTracker above and goes through it
                    // again here; e.g. "72" with unit "bpm" gives "72 bpm" if the unit maps to
                    // itself.
                    dataString = bloodsugerArray.optJSONObject(0).optString("value") + " " + Utils.getTracker(activity, model.getDataUnit());
                    // Field 1 is rounded by Utils.RoundOff and then translated.
                    dataString2 = Utils.getTracker(activity, Utils.RoundOff(bloodsugerArray.optJSONObject(1).optString("value"), activity));

                    try {
                        // The third field is mapped only when there are exactly three fields,
                        // through Utils.setSubDropDown with the heart-rate array, and becomes
                        // dataField; any failure is ignored.
                        if (bloodsugerArray.length() == 3)
                            model.setDataField(Utils.getTracker(activity, Utils.setSubDropDown(activity, R.array.menu_heartrate_trackedduring, bloodsugerArray.optJSONObject(2).optString("value"))));
                    } catch (Exception e) {
                    }
                    model.setData(dataString);
                    // dataUnit ends holding field 1's rounded value rather than a unit.
                    model.setDataUnit(Utils.getTracker(activity, dataString2));

                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Shows field 0's translated value followed by a newline, with an empty unit and the recorded
     * time, under view type 5.
     */
    public static IndividualTrackerLogModel getRQObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(5);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    // A failure reading field 0 leaves an empty string, so data becomes just the
                    // newline.
                    try {
                        dataString = Utils.getTracker(activity, bloodsugerArray.optJSONObject(0).optString("value"));
                    } catch (Exception e) {
                        dataString = "";
                    }
                    try {
                        dataString = dataString + "\n";
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataString = "";
                    }

                    model.setData(dataString);
                    model.setDataUnit("");
                    model.setRecordedTime(jsonObjectData.optString("recordedTime"));

                }
            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Same shape as getRQObject, except that a tracker named "Activity Level" (any case) maps its
     * value through setSubDropDown with the activity-level array; the model's trackerName must be
     * set before the call.
     */
    public static IndividualTrackerLogModel getSingleTypeObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(5);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    try {
                        JSONObject jsonObject1 = bloodsugerArray.optJSONObject(0);
                        // Only the first field is read, and the newline appended below is part of
                        // the stored data.
                        dataString = Utils.getTracker(activity, model.getTrackerName().equalsIgnoreCase("Activity Level") ? setSubDropDown(activity, R.array.menu_activity_level, jsonObject1.optString("value")) : jsonObject1.optString("value"));
                    } catch (Exception e) {
                        dataString = "";
                    }
                    try {
                        dataString = dataString + "\n";
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataString = "";
                    }

                    model.setData(dataString);
                    model.setDataUnit("");
                    model.setRecordedTime(jsonObjectData.optString("recordedTime"));

                }
            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Maps a stored value back to its label using a string array of "label=value" entries: "="
     * becomes "," and the entry is split on ",", so "Label=2" gives ["Label","2"] and value "2"
     * returns "Label". The first entry whose second part equals the value exactly wins, and no
     * match returns the value unchanged. Each entry must hold at least one "=" or "," so that a
     * second part exists; later parts are ignored.
     */
    public static String setSubDropDown(Activity activity, int id, String value) {

        String[] array = activity.getResources().getStringArray(id);
        for (String string : array) {
            String[] tem = string.replace("=", ",").split(",");
            if (tem[1].equals(value)) {
                return tem[0];
            }
        }
        return value;
    }

    /**
     * Works out a sleep duration from start and end date-time fields, or from a stored value in a
     * sixth field, and shows it with an optional quality text under view type 6.
     */
    public static IndividualTrackerLogModel getSleepObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {
        String dataString = "";
        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");

            if (dataObject != null) {
                model.setViewType(6);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    JSONObject fieldObject = bloodsugerArray.optJSONObject(0);
                    // This unit is replaced further down when a quality value is present.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(jsonObjectData.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit"))));


                    String temp_endTime = "";
                    String temp_startTime = "";
                    String temp_quality = "";
                    // Fields 0 and 1 give the start date and time and fields 2 and 3 the end, each
                    // pair joined by a space; field 4 is the quality.
                    temp_startTime = bloodsugerArray.optJSONObject(0).optString("value") + " " + bloodsugerArray.optJSONObject(1).optString("value");
                    temp_endTime = bloodsugerArray.optJSONObject(2).optString("value") + " " + bloodsugerArray.optJSONObject(3).optString("value");
                    temp_quality = bloodsugerArray.optJSONObject(4).optString("value");

                    long stpTime = 0l;
                    long edTime = 0l;
                    // Utils.getMiliSecondsFromGivenDateString returns milliseconds as text; the
                    // start is tried as "dd MMM yyyy HH:mm" first, then as "dd-MM-yyyy HH:mm".
                    try {
                        stpTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(temp_startTime, "dd MMM yyyy HH:mm"));
                    } catch (Exception e) {
                        try {
                            stpTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(temp_startTime, "dd-MM-yyyy HH:mm"));
                            e.printStackTrace();
                        } catch (Exception e1) {
                            // start time unreadable in both formats: leave the entry without sleep data
                            return model;
                        }
                    }
                    // The end uses the same two formats, but if both fail the outer catch takes
                    // over, leaving data unset and falling through to return the model.
                    try {
                        try {
                            edTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(temp_endTime, "dd MMM yyyy HH:mm"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            edTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(temp_endTime, "dd-MM-yyyy HH:mm"));
                        }
                        // Example: a start of 22:00 and an end of 06:00 the next day give
                        // 28,800,000 ms.
                        long diffTime = edTime - stpTime;
                        try {
                            // A sixth field holding anything other than "" or "0" is parsed as a
                            // long and replaces the computed difference; a value that does not
                            // parse keeps the difference.
                            if (bloodsugerArray.length() > 5) {
                                String temp_hr = bloodsugerArray.optJSONObject(5).optString("value");
                                if (!temp_hr.equals("") && !temp_hr.equals("0")) {
                                    diffTime = Long.parseLong(temp_hr);
                                }
                            }
                        } catch (Exception e1) {

                        }
                        // Utils.getTimeFromMiliSleep formats the duration for display.
                        dataString = Utils.getTimeFromMiliSleep(diffTime, activity, false);
                        model.setData(dataString);
                        // The quality text is the "of" string, the translated quality and the
                        // "sleep" string, joined by spaces.
                        if (!temp_quality.equals(""))
                            model.setDataUnit(activity.getResources().getString(R.string.of) + " " + Utils.getTracker(activity, temp_quality) + " " + activity.getResources().getString(R.string.sleep));

                    } catch (Exception e) {

                    }

                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

    /**
     * Shows up to eight values, each with the unit Utils.getItemForTrackerWithName gives for that
     * field position of the tracker, and keeps the raw fields JSON, under view type 9.
     */
    public static IndividualTrackerLogModel getThyroidObject(Activity activity, IndividualTrackerLogModel model, JSONObject jsonObjectData, JSONObject unitSetsJson, JSONObject trackerDefinitionJson, String json_type_local) {

        if (Utils.checkHasOrNull(jsonObjectData, "data")) {
            JSONObject dataObject = jsonObjectData.optJSONObject("data");
            // trackerName is read before the branch but used only in the object branch.
            String trackerName = jsonObjectData.optString("trackerName");
            if (dataObject != null) {
                model.setViewType(9);

                if (Utils.checkHasOrNull(dataObject, "fields")) {
                    JSONArray bloodsugerArray = dataObject.optJSONArray("fields");

                    JSONObject fieldObject = bloodsugerArray.optJSONObject(0);
                    // The resolved unit is stored on the model, while the display strings below
                    // take their units per field instead.
                    model.setDataUnit(Utils.getTracker(activity, (json_type_local.length() > 0 ? unitSetsJson.optJSONObject(fieldObject.optString("label").toLowerCase().replaceAll(" ", "_")).optString(json_type_local) : trackerDefinitionJson.optJSONObject(trackerName).optJSONArray("fields").optJSONObject(0).optString("unit"))));

                    model.setDataNine(dataObject.optJSONArray("fields").toString());

                    // Fields 0 to 7 fill data through dataEight in order and are read without a
                    // length check; a blank value gives "", otherwise e.g. "2.5" with field unit
                    // "mIU/L" gives "2.5 mIU/L". The value is tested trimmed but stored untrimmed.
                    model.setData(bloodsugerArray.optJSONObject(0).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(0).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 0, "unit") : "");
                    model.setDataTwo(bloodsugerArray.optJSONObject(1).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(1).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 1, "unit") : "");
                    model.setDataThree(bloodsugerArray.optJSONObject(2).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(2).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 2, "unit") : "");
                    model.setDataFour(bloodsugerArray.optJSONObject(3).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(3).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 3, "unit") : "");

                    model.setDataFive(bloodsugerArray.optJSONObject(4).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(4).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 4, "unit") : "");
                    model.setDataSix(bloodsugerArray.optJSONObject(5).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(5).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 5, "unit") : "");
                    model.setDataSeven(bloodsugerArray.optJSONObject(6).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(6).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 6, "unit") : "");
                    model.setDataEight(bloodsugerArray.optJSONObject(7).optString("value").trim().length() != 0 ? bloodsugerArray.optJSONObject(7).optString("value") + " " + Utils.getItemForTrackerWithName(trackerName, 7, "unit") : "");


                }

            } else {
                if (Utils.checkHasOrNull(jsonObjectData, "data")) {
                    model.setData(jsonObjectData.optString("data"));
                }


                if (Utils.checkHasOrNull(jsonObjectData, "creator")) {
                    JSONObject creatorJsonObject = jsonObjectData.optJSONObject("creator");
                    if (Utils.checkHasOrNull(creatorJsonObject, "name")) {
                        model.setCreatorName(creatorJsonObject.optString("name"));

                    }
                }

                model.setViewType(2);

            }

        }
        return model;
    }

}
