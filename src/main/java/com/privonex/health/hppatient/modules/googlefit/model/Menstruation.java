package com.privonex.health.hppatient.modules.googlefit.model;

import com.privonex.health.hppatient.modules.ihealth.model.iHealthValue;

/**
 * A menstruation record, read from Google Fit.
 */
public class Menstruation extends iHealthValue {

    private String bleedingLevel;

    public void setBleedingLevel(String bleedingLevel) {
        this.bleedingLevel = bleedingLevel;
    }

    @Override
    protected String trackerId() {
        return "88";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"Bleeding Level", bleedingLevel}};
    }
}
