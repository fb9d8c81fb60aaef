/*
 * Supplies tracker id "2" and one Weight field to iHealthValue's JSON.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * A weight reading.
 */
public class Weight extends iHealthValue {

    private Double weightValue;

    public void setWeightValue(Double weightValue) {
        this.weightValue = weightValue;
    }

    @Override
    protected String trackerId() {
        return "2";
    }

    @Override
    protected Object[][] fields() {
        // The Double is passed on as received, with no unit conversion, and an unset value becomes
        // an empty string.
        return new Object[][]{{"Weight", weightValue}};
    }
}
