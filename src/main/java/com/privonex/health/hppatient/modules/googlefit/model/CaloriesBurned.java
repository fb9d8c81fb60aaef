/*
 * Carries a calories-burned value for upload as a tracker reading. trackerId and fields supply the
 * tracker key and one label-value pair.
 */
package com.privonex.health.hppatient.modules.googlefit.model;

import com.privonex.health.hppatient.modules.ihealth.model.iHealthValue;

/**
 * Calories burned, read from Google Fit.
 */
public class CaloriesBurned extends iHealthValue {

    /**
     * Stays 0.0 when never set.
     */
    private double caloriesExpended;

    public double getCaloriesExpended() {
        return caloriesExpended;
    }

    public void setCaloriesExpended(double caloriesExpended) {
        this.caloriesExpended = caloriesExpended;
    }

    @Override
    protected String trackerId() {
        return "78";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"Calories Burned", caloriesExpended}};
    }
}
