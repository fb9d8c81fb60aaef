package com.privonex.health.hppatient.modules.myphr.models.health_condition;

import java.io.Serializable;

/**
 * One health condition (illness) of the record; medications holds the linked medications as a JSON
 * array text.
 */
public class HealthConditionMainListModel implements Serializable {
    private String id;
    private String text;
    private String illnessStatus;
    private String treatedBy;
    private String diagnosedDate;
    private String diagnosedMonth;
    private String diagnosedYear;
    private String notes;
    private String medications;
    private int resorceId;
    private boolean canDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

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

    public String getDiagnosedDate() {
        return diagnosedDate;
    }

    public void setDiagnosedDate(String diagnosedDate) {
        this.diagnosedDate = diagnosedDate;
    }

    public String getDiagnosedMonth() {
        return diagnosedMonth;
    }

    public void setDiagnosedMonth(String diagnosedMonth) {
        this.diagnosedMonth = diagnosedMonth;
    }

    public String getDiagnosedYear() {
        return diagnosedYear;
    }

    public void setDiagnosedYear(String diagnosedYear) {
        this.diagnosedYear = diagnosedYear;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getMedications() {
        return medications;
    }

    public void setMedications(String medications) {
        this.medications = medications;
    }

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
