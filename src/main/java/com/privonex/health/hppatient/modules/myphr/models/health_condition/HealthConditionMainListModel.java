/*
 * Health-condition entry built on the diagnosed-entry model, adding the illness status, who treats
 * it and the linked medications text. All three are plain strings with no validation; medications
 * stays raw and may be null until set, so readers must parse and null-check it.
 */
package com.privonex.health.hppatient.modules.myphr.models.health_condition;

import com.privonex.health.hppatient.modules.myphr.models.PhrDiagnosedMainListModel;

/**
 * One health condition (illness) of the record; medications holds the linked medications as a JSON
 * array text.
 */
public class HealthConditionMainListModel extends PhrDiagnosedMainListModel {
    private String illnessStatus;
    private String treatedBy;
    private String medications;

    public String getIllnessStatus() {
        return illnessStatus;
    }

    public void setIllnessStatus(String illnessStatus) {
        this.illnessStatus = illnessStatus;
    }

    public String getTreatedBy() {
        return treatedBy;
    }

    public void setTreatedBy(String treatedBy) {
        this.treatedBy = treatedBy;
    }

    public String getMedications() {
        return medications;
    }

    public void setMedications(String medications) {
        this.medications = medications;
    }
}
