package com.privonex.health.hppatient.modules.myphr.models.allergies;

import java.io.Serializable;

/**
 * One allergy of the health record; medication holds the linked medications as a JSON array text.
 */
public class AllergiesMainListModel implements Serializable {
    private String id;
    private String text;
    private String triggeredBy;
    private String reaction;
    private String howOftenItOccur;
    private String diagnosedDate;
    private String diagnosedMonth;
    private String diagnosedYear;
    private String notes;
    private String medication;
    private String medicationId;
    private String medicationName;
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
