/*
 * Supplies tracker id "74" and a single Body Fat field to iHealthValue's JSON.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * A body-fat percentage reading.
 */
public class BodyFat extends iHealthValue {

    private String fatValue;

    public void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }

    @Override
    protected String trackerId() {
        return "74";
    }

    @Override
    protected Object[][] fields() {
        // An unset value is sent as an empty string.
        return new Object[][]{{"Body Fat", fatValue}};
    }
}
