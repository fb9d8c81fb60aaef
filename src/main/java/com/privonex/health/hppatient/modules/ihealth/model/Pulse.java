package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * A pulse (heart rate) reading, stored in the Pulse screen's fields (no location or activity known).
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
        return new Object[][]{{"Pulse", HR}, {"Location", ""}, {"TrackedDuring", ""}};
    }
}
