package com.privonex.health.hppatient.modules.myphr.activitys.medication.json_string;

/**
 * The units each form of medication offers, keyed by the form ids of R.array.dosage_for_type:
 * "medicationForms" -> form id -> "strengthUnit" and "quantityUnit", each a list of {name, nameId}
 * (name is shown, after localisation, and nameId is the code sent to the server). A form with an
 * empty quantityUnit list has no quantity unit.
 */
public class MedicationForms {

    public static final String medicationForms = "{\"medicationForms\":{"
            + "\"1\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"1\"},{\"name\":\"mcg\",\"nameId\":\"2\"},{\"name\":\"g\",\"nameId\":\"3\"}],"
            + "\"quantityUnit\":[{\"name\":\"tablet\",\"nameId\":\"1\"}]},"
            + "\"2\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"1\"},{\"name\":\"mcg\",\"nameId\":\"2\"}],"
            + "\"quantityUnit\":[{\"name\":\"capsule\",\"nameId\":\"2\"}]},"
            + "\"3\":{\"strengthUnit\":[{\"name\":\"mg/ml\",\"nameId\":\"4\"}],"
            + "\"quantityUnit\":[{\"name\":\"ml\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"}]},"
            + "\"4\":{\"strengthUnit\":[{\"name\":\"mg/ml\",\"nameId\":\"4\"},{\"name\":\"IU\",\"nameId\":\"5\"}],"
            + "\"quantityUnit\":[{\"name\":\"ml\",\"nameId\":\"3\"}]}"
            + "}}";
}
