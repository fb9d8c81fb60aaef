/*
 * Supplies tracker id "1" and two fields, systolic then diastolic, to iHealthValue's JSON; both
 * values stay as the text received.
 */
package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * A blood-pressure reading (HP systolic, LP diastolic).
 */
public class BloodPressure extends iHealthValue {

    private String HP;
    private String LP;

    public void setHP(String HP) {
        this.HP = HP;
    }

    public void setLP(String LP) {
        this.LP = LP;
    }

    @Override
    protected String trackerId() {
        return "1";
    }

    @Override
    protected Object[][] fields() {
        // A value left unset goes out as an empty string through toJSON.
        return new Object[][]{{"Systolic", HP}, {"Diastolic", LP}};
    }
}
