/*
 * Holds one item's medication, dosage and quantity as Jackson reads them; dosage and quantity stay
 * text as sent, so quantity is not a number. The medication's own details are reached through
 * getMedication(), which returns null when the property is absent.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * One prescribed medicine: the medication, its dosage text and the quantity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionItems extends BaseModel {
    private MedicationModel medication;
    private String dosage;
    private String quantity;

    public MedicationModel getMedication() {
        return medication;
    }

    public void setMedication(MedicationModel medication) {
        this.medication = medication;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

}
