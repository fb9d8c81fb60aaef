package com.privonex.health.hppatient.modules.mytrackers.json_constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON templates of the trackers.
 * sendJson: per tracker name, the entry the screens fill and send: {"fields":[{"label","value"}],
 * "note"} (a field some reader finds by name also has its "name"), the fields in the order the
 * entry screens write them.
 * unitJson: per measurement (label in snake case), the unit names by unit code.
 */
public final class JsonString {

    private static final String[][] TRACKER_FIELDS = {
            {"Blood Pressure", "Systolic", "Diastolic", "Pulse"},
            {"Weight", "Weight", "Unit"},
            {"Blood Sugar", "Reading Type", "Blood Sugar", "Time", "Date", "Reading Method", "Insulin", "Insulin at", "Basal Insulin"},
            {"Exercise", "Date", "Time", "Duration", "Exercise Type", "Details"},
            {"Sleep", "Start Date", "Start Time", "End Date", "End Time", "Sleep Quality"},
            {"Food", "FoodItem", "FluidIntake", "MealType", "CaloriesConsumed"},
            {"Cholesterol", "Total Cholesterol", "HDL", "LDL", "Triglycerides", "VLDL"},
            {"Pulse", "Pulse", "Location", "TrackedDuring"},
            {"Thyroid", "TSH", "TotalT4", "FreeT4", "TotalT3", "FreeT3", "Thyroglobulin", "AntiThyroglobulinantibody", "ThyroidPeroxidaseAntibodies"},
            {"Creatinine", "Serum", "eGFR", "Urine", "Clearance"},
            {"Oxygen Level", "OxygenLevelReading", "OxygenLevel"},
            {"Temperature", "Temperature", "Location", "Unit", "Note"},
            {"Height", "Height", "Unit"},
            {"Waist Measurement", "Waist", "Unit"},
            {"Pain", "Intensity", "Duration", "Location", "Trigger", "Relief"},
            {"Surgical Pain", "Pain Type", "Pain Scale", "Location", "Duration", "Trigger"},
            {"Joint Stiffness", "Level", "Location"},
            {"Mood Tracker", "Mood"},
            {"Skin Condition", "Details", "Location"},
            {"Blood Ketone", "Test Result", "Value"},
            {"Urine Glucose", "Test Result", "Value"},
            {"Urine Output", "Test Result", "Value"},
            {"Thirst", "Test Result", "Value"},
            {"ECG", "Paper Speed", "Gain", "RR Interval", "Heart Rate", "Duration", "HRV", "Signal Quality", "Classification", "Symptoms"},
            {"Metabolic Rate", "Resting Metabolic Rate", "ThermicEffect", "Activity"},
            {"Metabolic Consumption", "Oxygen Consumption", "Carbon Dioxide Production"},
            // the metabolic screen keys its entry by the name without spaces and fills fields by label
            {"MetabolicRate", "TrackedDuring", "BaseMetabolicRate", "RestingMetabolicRate"},
            {"MetabolicConsumption", "TrackedDuring", "MetabolicActivity", "ThermicEffect", "TotalDailyMetabolic"},
            {"Menstrual Cycle", "Day Type", "Bleeding Level", "Flow", "Period Pain"},
            // the single-field screen keys these by the name without spaces: Body Fat's method is its second field
            {"BodyFat", "Body Fat", "FatMeasurementMethod"},
            {"CaloriesBurned", "Calories Burned"},
    };

    private static final String[] SINGLE_FIELD_TRACKERS = {
            "Haemoglobin", "HbA1c", "INR", "Urea", "ESR", "CRP", "RF", "Anti-CCP", "WBC", "Platelet", "RBC", "Sodium",
            "Potassium", "Chloride", "Bicarbonate", "Blood Urea Nitrogen", "UPC Ratio", "Uric Acid in Blood",
            "24 hour Urine Protein", "Bilirubin", "SGOT", "SGPT", "GGT", "Alkaline Phosphatase", "Albumin",
            "Total Protein", "Calcium", "Phosphate", "Respiratory Rates", "Peak Expiratory Flow", "Prolactin",
            "UAC Ratio", "Body Fat", "Steps", "Calories Burned", "Health Monitor"
    };

    // fields their readers find by name: the choice trackers' result and value, the ECG readings (ECGModel's names),
    // the mood (its edit mode finds it by the name "type")
    private static final String[][] FIELD_NAMES = {
            {"Blood Ketone", "ketoneType", "ketoneValue"},
            {"Urine Glucose", "urineGlucoseType", "urineGlucoseValue"},
            {"Urine Output", "UrineOutputType", "UrineOutputValue"},
            {"Thirst", "Thirst", "quantity"},
            {"ECG", "paper_speed", "gain", "rr", "hr", "duration", "hrv", "signal_quality", "classification", "symptoms"},
            {"Mood Tracker", "type"},
    };

    // the seek-bar trackers with a status: the screen writes the status first, then the scale
    private static final String[] STATUS_TRACKERS = {"Appetite", "Sores Not Healing", "Melena"};

    // the seek-bar trackers with a scale alone, which the screen writes first
    private static final String[] SEEK_BAR_TRACKERS = {
            "Fatigue", "Blurred Vision", "Shortness Of Breath", "Nausea / Vomiting",
            "Headache", "Chest Pain", "Edema Formation", "Sleeping Problem", "Constipation", "Muscle Cramps",
            "Persistent Itching", "Hypoglycemia Episode"
    };

    private static final String[][] UNITS = {
            {"weight", "1", "kg", "2", "lbs"},
            {"height", "1", "cm", "2", "inch", "3", "ft"},
            {"waist", "1", "cm", "2", "inch"},
            {"waist_measurement", "1", "cm", "2", "inch"},
            {"temperature", "1", "°C", "2", "°F"},
            {"blood_sugar", "1", "mg/dL", "2", "mmol/L"},
            {"cholesterol", "1", "mg/dL", "2", "mmol/L"},
            {"total_cholesterol", "1", "mg/dL", "2", "mmol/L"},
            {"hdl", "1", "mg/dL", "2", "mmol/L"},
            {"ldl", "1", "mg/dL", "2", "mmol/L"},
            {"triglycerides", "1", "mg/dL", "2", "mmol/L"},
            {"blood_ketone", "1", "mmol/L", "2", "mg/dL"},
            {"urine_glucose", "1", "mg/dL", "2", "mmol/L"},
            {"calories_burned", "1", "kcal", "2", "kJ"},
            {"food", "1", "kcal", "2", "kJ", "4", "kcal", "5", "kJ"},
            {"metabolic_rate", "1", "kcal/day", "2", "kJ/day"},
            {"metabolic_consumption", "1", "ml/min", "2", "l/min"},
    };

    /** The entry template of every tracker, by tracker name. */
    public static final String sendJson = buildSendJson();

    /** The unit names of every measurement with units, by unit code. */
    public static final String unitJson = buildUnitJson();

    private JsonString() {
    }

    private static JSONObject entry(String... labels) throws JSONException {
        JSONArray fields = new JSONArray();
        for (String label : labels) {
            fields.put(new JSONObject().put("label", label).put("value", ""));
        }
        return new JSONObject().put("fields", fields).put("note", "");
    }

    private static String buildSendJson() {
        JSONObject root = new JSONObject();
        try {
            for (String[] tracker : TRACKER_FIELDS) {
                String[] labels = new String[tracker.length - 1];
                System.arraycopy(tracker, 1, labels, 0, labels.length);
                root.put(tracker[0], entry(labels));
            }
            for (String[] names : FIELD_NAMES) {
                JSONArray fields = root.getJSONObject(names[0]).getJSONArray("fields");
                for (int i = 1; i < names.length; i++) {
                    fields.getJSONObject(i - 1).put("name", names[i]);
                }
            }
            for (String name : SINGLE_FIELD_TRACKERS) {
                root.put(name, entry(name, "Unit", "Method", "Note"));
            }
            for (String name : STATUS_TRACKERS) {
                root.put(name, entry("Status", "Scale"));
            }
            for (String name : SEEK_BAR_TRACKERS) {
                root.put(name, entry("Scale"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return root.toString();
    }

    private static String buildUnitJson() {
        JSONObject root = new JSONObject();
        try {
            for (String[] unit : UNITS) {
                JSONObject codes = new JSONObject();
                for (int i = 1; i + 1 < unit.length; i += 2) {
                    codes.put(unit[i], unit[i + 1]);
                }
                root.put(unit[0], codes);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return root.toString();
    }
}
