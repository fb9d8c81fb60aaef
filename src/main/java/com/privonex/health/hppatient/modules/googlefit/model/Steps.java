/*
 * Carries one step count for upload as a tracker reading under the "Steps" label.
 */
package com.privonex.health.hppatient.modules.googlefit.model;

import com.privonex.health.hppatient.modules.ihealth.model.iHealthValue;

/**
 * A step count, read from Google Fit.
 */
public class Steps extends iHealthValue {

    /**
     * Stays 0 when never set.
     */
    private int stepCountDelta;

    public void setStepCountDelta(int stepCountDelta) {
        this.stepCountDelta = stepCountDelta;
    }

    @Override
    protected String trackerId() {
        return "72";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"Steps", stepCountDelta}};
    }
}
