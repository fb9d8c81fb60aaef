package com.privonex.health.hppatient.modules.googlefit.model;

import com.privonex.health.hppatient.modules.ihealth.model.iHealthValue;

/**
 * A menstruation record, read from Google Fit, stored in the Menstrual Cycle screen's fields: a period
 * day with its bleeding level, no flow or pain chosen.
 */
public class Menstruation extends iHealthValue {

    private String bleedingLevel;

    public void setBleedingLevel(String bleedingLevel) {
        this.bleedingLevel = bleedingLevel;
    }

    @Override
    protected String trackerId() {
        return "75";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"Day Type", "1"}, {"Bleeding Level", bleedingLevel}, {"Flow", "-1"}, {"Period Pain", "-1"}};
    }
}
