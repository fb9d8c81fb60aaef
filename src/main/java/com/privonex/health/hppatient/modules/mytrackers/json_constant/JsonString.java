package com.privonex.health.hppatient.modules.mytrackers.json_constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON templates of the trackers.
 * sendJson: per tracker name, the entry the screens fill and send: {"fields":[{"label","value"}],
 * "note"}, the fields in the order the entry screens write them.
 * unitJson: per measurement (label in snake case), the unit names by unit code.
 */
public final class JsonString {

    private static final String[][] TRACKER_FIELDS = {
            {"Blood Pressure", "Systolic", "Diastolic", "Pulse"},
            {"Weight", "Weight", "Unit"},
            {"Blood Sugar", "Reading Type", "Blood Sugar", "Time", "Date", "Reading Method", "Insulin", "Insulin at", "Basal Insulin"},
            {"Exercise", "Exercise Type", "Duration", "Intensity", "Calories Burned", "Unit"},
            {"Sleep", "Start Date", "Start Time", "End Date", "End Time", "Quality"},
            {"Food", "Meal Type", "Food", "Calories", "Fluid", "Unit"},
            {"Cholesterol", "Total Cholesterol", "HDL", "LDL", "Triglycerides", "Unit"},
            {"Pulse", "Pulse Rate", "Location", "Tracked During"},
            {"Thyroid", "TSH", "T3", "T4", "Free T3", "Free T4", "Anti TPO", "Thyroglobulin", "Unit"},
            {"Creatinine", "Serum Creatinine", "eGFR", "Urine Creatinine", "Creatinine Clearance"},
            {"Oxygen Level", "Oxygen Saturation", "Tracked During"},
            {"Temperature", "Temperature", "Location", "Unit", "Note"},
            {"Height", "Height", "Unit"},
            {"Waist Measurement", "Waist", "Unit"},
            {"Pain", "Pain Type", "Pain Scale", "Location", "Duration", "Trigger"},
            {"Surgical Pain", "Pain Type", "Pain Scale", "Location", "Duration", "Trigger"},
            {"Joint Stiffness", "Joint", "Stiffness Scale"},
            {"Mood Tracker", "Mood"},
            {"Skin Condition", "Skin Condition", "Location"},
            {"Blood Ketone", "Test Result", "Value"},
            {"Urine Glucose", "Test Result", "Value"},
            {"Urine Output", "Test Result", "Value"},
            {"Thirst", "Test Result", "Value"},
            {"ECG", "Heart Rate", "RR Interval", "HRV", "Paper Speed", "Duration", "Gain", "Signal Quality", "Classification", "Symptoms"},
            {"Metabolic Rate", "Resting Metabolic Rate", "ThermicEffect", "Activity"},
            {"Metabolic Consumption", "Oxygen Consumption", "Carbon Dioxide Production"},
            // the metabolic screen keys its entry by the name without spaces and fills fields by label
            {"MetabolicRate", "TrackedDuring", "BaseMetabolicRate", "RestingMetabolicRate"},
            {"MetabolicConsumption", "TrackedDuring", "MetabolicActivity", "ThermicEffect", "TotalDailyMetabolic"},
            {"Menstrual Cycle", "Start Date", "End Date", "Flow", "Unit"},
    };

    private static final String[] SINGLE_FIELD_TRACKERS = {
            "Haemoglobin", "HbA1c", "INR", "Urea", "ESR", "CRP", "RF", "Anti-CCP", "WBC", "Platelet", "RBC", "Sodium",
            "Potassium", "Chloride", "Bicarbonate", "Blood Urea Nitrogen", "UPC Ratio", "Uric Acid in Blood",
            "24 hour Urine Protein", "Bilirubin", "SGOT", "SGPT", "GGT", "Alkaline Phosphatase", "Albumin",
            "Total Protein", "Calcium", "Phosphate", "Respiratory Rates", "Peak Expiratory Flow", "Prolactin",
            "UAC Ratio", "Body Fat", "Steps", "Calories Burned", "Health Monitor"
    };

    private static final String[] SEEK_BAR_TRACKERS = {
            "Appetite", "Fatigue", "Blurred Vision", "Sores Not Healing", "Shortness Of Breath", "Nausea / Vomiting",
            "Headache", "Chest Pain", "Melena", "Edema Formation", "Sleeping Problem", "Constipation", "Muscle Cramps",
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
            for (String name : SINGLE_FIELD_TRACKERS) {
                root.put(name, entry(name, "Unit", "Method", "Note"));
            }
            for (String name : SEEK_BAR_TRACKERS) {
                root.put(name, entry("Status", "Scale"));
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
