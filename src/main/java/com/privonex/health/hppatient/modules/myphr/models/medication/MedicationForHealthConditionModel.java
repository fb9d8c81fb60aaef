package com.privonex.health.hppatient.modules.myphr.models.medication;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A medication linked to a health condition or an allergy, read from one element of the item's
 * "medications" array: its name, and medStr, the text the server gives for it.
 */
public class MedicationForHealthConditionModel implements Serializable {
    private final String name;
    private final String medStr;

    public MedicationForHealthConditionModel(JSONObject object) {
        name = object != null && object.has("medicationName") ? text(object, "medicationName") : text(object, "name");
        medStr = text(object, "medStr");
    }

    private static String text(JSONObject object, String key) {
        return object == null || !object.has(key) || object.isNull(key) ? null : object.optString(key);
    }

    public String getName() {
        return name;
    }

    public String getMedStr() {
        return medStr;
    }
}
