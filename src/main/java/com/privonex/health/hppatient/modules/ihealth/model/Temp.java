/*
 * Supplies tracker id "43" and the Temperature screen's four fields to iHealthValue's JSON.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * A body-temperature reading, stored in the Temperature screen's fields (no location known).
 */
public class Temp extends iHealthValue {

    private Double result;
    private String measurement_time;

    public void setResult(Double result) {
        this.result = result;
    }

    public void setMeasurement_time(String measurement_time) {
        this.measurement_time = measurement_time;
    }

    @Override
    protected String trackerId() {
        return "43";
    }

    @Override
    protected Object[][] fields() {
        // Location, Unit and Note always go out empty; only Temperature carries the reading.
        return new Object[][]{{"Temperature", result}, {"Location", ""}, {"Unit", ""}, {"Note", ""}};
    }
}
