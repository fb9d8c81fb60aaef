/*
 * Holds one medication entry as public string fields plus flags, each with a getter and setter.
 * Most strings start as "", so an entry built with the no-argument constructor reads as empty text
 * rather than null until a setter or a direct field write changes it. Because the fields are
 * public, other code can also write them directly without going through the setters.
 */
package com.privonex.health.hppatient.modules.myphr.models.medication;

import com.privonex.health.hppatient.controller.BaseModel;

public class MedicationMainListModel extends BaseModel {
    /**
     * The empty-string defaults mean unset text reads as "" rather than null, but a setter given
     * null still stores null.
     */
    public String name = "";
    public String medicineDosage = "";
    public String expectedSideEffects = "";
    public String frequency = "";
    public String howTaken = "";
    public String itemType = "";
    public String notes = "";
    public String obtainedFrom = "";
    public String prescribedBy = "";
    public String prescribedFor = "";
    public String startDate = "";
    public String endDate = "";
    public String dosageForm = "";
    public String dosageFormName = "";
    public String dosageTaken = "";
    public String dosageWhenTaken = "";
    public String dosageQuantity = "";
    public String dosageStrength = "";
    public String whenTakenType = "";
    public String dosageStrengthString = "";
    /**
     * Primitive, so it defaults to false and can never be null; it is read through isLongTerm()
     * and written through setIsLongTerm.
     */
    public boolean isLongTerm;
    /**
     * Unlike the text fields above, this has no default and is null until set.
     */
    public String medicationStatus;
    /**
     * Primitive false by default, read through isCanDelete().
     */
    public boolean canDelete;
    /**
     * Boxed and starts as false, but setMedicationStopped(null) makes getMedicationStopped return
     * null, so callers that unbox it should check first.
     */
    public Boolean medicationStopped = false;


    /**
     * Leaves every field at its declared default: "" for the listed strings, null for the status,
     * false for the flags.
     */
    public MedicationMainListModel() {

    }

    public String getDosageForm() {
        return dosageForm;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public String getDosageQuantity() {
        return dosageQuantity;
    }

    public String getDosageStrength() {
        return dosageStrength;
    }

    public String getDosageStrengthString() {
        return dosageStrengthString;
    }

    public String getDosageTaken() {
        return dosageTaken;
    }

    public String getDosageWhenTaken() {
        return dosageWhenTaken;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpectedSideEffects() {
        return expectedSideEffects;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getHowTaken() {
        return howTaken;
    }

    public String getItemType() {
        return itemType;
    }

    public String getMedicationStatus() {
        return medicationStatus;
    }

    /**
     * Returns null only after null was passed to the setter; otherwise false or the last value
     * set.
     */
    public Boolean getMedicationStopped() {
        return medicationStopped;
    }

    public String getMedicineDosage() {
        return medicineDosage;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getObtainedFrom() {
        return obtainedFrom;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public String getPrescribedFor() {
        return prescribedFor;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getWhenTakenType() {
        return whenTakenType;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isLongTerm() {
        return isLongTerm;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }

    public void setDosageQuantity(String dosageQuantity) {
        this.dosageQuantity = dosageQuantity;
    }

    public void setDosageStrength(String dosageStrength) {
        this.dosageStrength = dosageStrength;
    }

    public void setDosageStrengthString(String dosageStrengthString) {
        this.dosageStrengthString = dosageStrengthString;
    }

    public void setDosageTaken(String dosageTaken) {
        this.dosageTaken = dosageTaken;
    }

    public void setDosageWhenTaken(String dosageWhenTaken) {
        this.dosageWhenTaken = dosageWhenTaken;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpectedSideEffects(String expectedSideEffects) {
        this.expectedSideEffects = expectedSideEffects;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setHowTaken(String howTaken) {
        this.howTaken = howTaken;
    }

    /**
     * Writes the isLongTerm field; the setter name keeps the "Is" of the field name while the
     * getter is isLongTerm().
     */
    public void setIsLongTerm(boolean isLongTerm) {
        this.isLongTerm = isLongTerm;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setMedicationStatus(String medicationStatus) {
        this.medicationStatus = medicationStatus;
    }

    /**
     * Accepts null, which replaces the false default.
     */
    public void setMedicationStopped(Boolean medicationStopped) {
        this.medicationStopped = medicationStopped;
    }

    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setObtainedFrom(String obtainedFrom) {
        this.obtainedFrom = obtainedFrom;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public void setPrescribedFor(String prescribedFor) {
        this.prescribedFor = prescribedFor;
    }

    /**
     * Stored as given; no date parsing or checking happens here, so any text, including null, is
     * kept.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Like the other setters here it returns nothing, so unlike the hospitalization model these
     * calls cannot be chained.
     */
    public void setWhenTakenType(String whenTakenType) {
        this.whenTakenType = whenTakenType;
    }
}
