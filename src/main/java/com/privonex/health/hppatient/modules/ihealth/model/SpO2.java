package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * An oxygen-saturation (SpO2) reading, stored in the Oxygen Level screen's fields (no reading method known).
 */
public class SpO2 extends iHealthValue {

    private String BO;
    private String measurement_time;

    public void setBO(String BO) {
        this.BO = BO;
    }

    public void setMeasurement_time(String measurement_time) {
        this.measurement_time = measurement_time;
    }

    @Override
    protected String trackerId() {
        return "15";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"OxygenLevelReading", ""}, {"OxygenLevel", BO}};
    }
}
