/*
 * Holds one dosage line as plain strings plus an icon resource id, with no parsing or validation.
 * The quantity is kept three ways, as the typed input, the select code and the drop label, next to
 * the frequency and the taken field. The three quantity fields are set independently, so nothing
 * here keeps them consistent with one another.
 */
package com.privonex.health.hppatient.modules.myphr.models.medication;

import java.io.Serializable;

/**
 * One dosage line of a medication: how much (input, select code, drop label), how often and when,
 * with the icon of the medication's form.
 */
public class MedicationDosageModel implements Serializable {
    /**
     * Stored exactly as given; no unit or number format is enforced, and it stays null until set.
     */
    private String dosageQuantityFrequency;
    private String dosageQuantityTaken;
    private String dosageQuantityInput;
    private String dosageQuantitySelect;
    private String dosageQuantityDrop;
    /**
     * A drawable resource id; it stays 0 until set, and nothing in this class derives it from the
     * form.
     */
    private int imageResId;

    public String getDosageQuantityFrequency() {
        return dosageQuantityFrequency;
    }

    public void setDosageQuantityFrequency(String dosageQuantityFrequency) {
        this.dosageQuantityFrequency = dosageQuantityFrequency;
    }

    public String getDosageQuantityTaken() {
        return dosageQuantityTaken;
    }

    public void setDosageQuantityTaken(String dosageQuantityTaken) {
        this.dosageQuantityTaken = dosageQuantityTaken;
    }

    public String getDosageQuantityInput() {
        return dosageQuantityInput;
    }

    public void setDosageQuantityInput(String dosageQuantityInput) {
        this.dosageQuantityInput = dosageQuantityInput;
    }

    public String getDosageQuantitySelect() {
        return dosageQuantitySelect;
    }

    public void setDosageQuantitySelect(String dosageQuantitySelect) {
        this.dosageQuantitySelect = dosageQuantitySelect;
    }

    public String getDosageQuantityDrop() {
        return dosageQuantityDrop;
    }

    public void setDosageQuantityDrop(String dosageQuantityDrop) {
        this.dosageQuantityDrop = dosageQuantityDrop;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
