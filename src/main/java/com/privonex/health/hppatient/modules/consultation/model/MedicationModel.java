/*
 * Holds one medication entry as a Jackson-mapped model: unknown JSON properties are ignored on
 * read, and null or empty values are left out on write. Two entries are equal when their
 * medication ids match ignoring case. hashCode folds case the same way, so equal entries land
 * together in hash-based collections. toString builds a short display label from the name and
 * dosage strength. The other members are plain accessors over the fields.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;


@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MedicationModel extends BaseModel {

    private String dosageStrength;
    /**
     * New instances start with dosage form "1" and form name "Tablet" until JSON or a setter
     * replaces them.
     */
    public String dosageForm = "1";
    public String dosageFormName = "Tablet";
    private String prescribedFor;
    /**
     * Starts as an empty string, which the NON_EMPTY rule leaves out of serialized output until a
     * non-empty value is set.
     */
    public String dosageTaken = "";
    private String medicationStatus;
    private Boolean canDelete;
    private String startDate;
    private String prescribedQuantity;
    private String medicineDosage;
    private String dosageStrengthString;
    private String prescribedBy;
    private String endDate;
    private String medicationId;
    private String name;
    public String medStr;
    private String howTaken;
    public Boolean isLongTerm;
    private String notes;
    private String expectedSideEffects;


    // Trimmed name, followed by " (strength)" when both are present
    @Override
    public String toString() {
        // Example: name " Aspirin " with strength "500mg" gives "Aspirin (500mg)", and a null or
        // blank strength gives "Aspirin". A null or blank name gives "" whatever the strength. The
        // strength is appended untrimmed.
        return (new StringBuilder().append(name != null ? name.trim() : "")).append(name == null || name.trim().isEmpty() || dosageStrength == null || dosageStrength.trim().isEmpty() ? "" : new StringBuilder(" (").append(dosageStrength).append(")")).toString();
    }

    @Override
    public boolean equals(Object o) {
        // Returns true only when this id and the other model's id are both non-null and equal
        // ignoring case. A null argument or a null id on either side gives false.
        if (medicationId != null && o != null) {
            MedicationModel m2 = (MedicationModel) o;
            if (m2.getMedicationId() != null) {
                return medicationId.equalsIgnoreCase(m2.getMedicationId());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Matches equals: each char of medicationId is folded the same way equalsIgnoreCase compares it
    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals because such a model never
        // equals another.
        if (medicationId == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < medicationId.length(); i++) {
            // Uses the same 31-based polynomial as String.hashCode, but over case-folded chars, so
            // "AB" and "ab" both give 31 * 97 + 98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(medicationId.charAt(i)));
        }
        return h;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }


    public String getDosageStrength() {
        return dosageStrength;
    }

    public void setDosageStrength(String dosageStrength) {
        this.dosageStrength = dosageStrength;
    }

    public String getDosageStrengthString() {
        return dosageStrengthString;
    }

    public void setDosageStrengthString(String dosageStrengthString) {
        this.dosageStrengthString = dosageStrengthString;
    }

    public String getDosageTaken() {
        return dosageTaken;
    }

    public void setDosageTaken(String dosageTaken) {
        this.dosageTaken = dosageTaken;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExpectedSideEffects() {
        return expectedSideEffects;
    }

    public void setExpectedSideEffects(String expectedSideEffects) {
        this.expectedSideEffects = expectedSideEffects;
    }

    public String getHowTaken() {
        return howTaken;
    }

    public void setHowTaken(String howTaken) {
        this.howTaken = howTaken;
    }

    public Boolean getLongTerm() {
        return isLongTerm;
    }

    public void setLongTerm(Boolean longTerm) {
        isLongTerm = longTerm;
    }

    public String getMedStr() {
        return medStr;
    }

    public void setMedStr(String medStr) {
        this.medStr = medStr;
    }

    public String getMedicationId() {
        return medicationId;
    }

    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    public String getMedicationStatus() {
        return medicationStatus;
    }

    public void setMedicationStatus(String medicationStatus) {
        this.medicationStatus = medicationStatus;
    }

    public String getMedicineDosage() {
        return medicineDosage;
    }

    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public String getPrescribedFor() {
        return prescribedFor;
    }

    public void setPrescribedFor(String prescribedFor) {
        this.prescribedFor = prescribedFor;
    }

    public String getPrescribedQuantity() {
        return prescribedQuantity;
    }

    public void setPrescribedQuantity(String prescribedQuantity) {
        this.prescribedQuantity = prescribedQuantity;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
