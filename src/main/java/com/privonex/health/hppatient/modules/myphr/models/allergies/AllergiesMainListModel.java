/*
 * Allergy entry built on the diagnosed-entry model. It adds what triggers the allergy, the
 * reaction, how often it occurs and the linked medications, all as plain string properties.
 * Nothing here parses the medication text, so readers must decode it themselves and expect null
 * before it is set.
 */
package com.privonex.health.hppatient.modules.myphr.models.allergies;

import com.privonex.health.hppatient.modules.myphr.models.PhrDiagnosedMainListModel;

/**
 * One allergy of the health record; medication holds the linked medications as a JSON array text.
 */
public class AllergiesMainListModel extends PhrDiagnosedMainListModel {
    private String triggeredBy;
    private String reaction;
    private String howOftenItOccur;
    /**
     * Kept as raw text; medicationId and medicationName are set on their own, and nothing here
     * keeps them consistent with this field.
     */
    private String medication;
    private String medicationId;
    private String medicationName;

    public String getTriggeredBy() {
        return triggeredBy;
    }

    public void setTriggeredBy(String triggeredBy) {
        this.triggeredBy = triggeredBy;
    }

    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public String getHowOftenItOccur() {
        return howOftenItOccur;
    }

    public void setHowOftenItOccur(String howOftenItOccur) {
        this.howOftenItOccur = howOftenItOccur;
    }

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getMedicationId() {
        return medicationId;
    }

    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }
}
