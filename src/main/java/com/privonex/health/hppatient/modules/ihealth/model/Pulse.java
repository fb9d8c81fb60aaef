package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * A pulse (heart rate) reading.
 */
public class Pulse extends iHealthValue {

    private String HR;

    public void setHR(String HR) {
        this.HR = HR;
    }

    @Override
    protected String trackerId() {
        return "8";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"Pulse", HR}};
    }
}
