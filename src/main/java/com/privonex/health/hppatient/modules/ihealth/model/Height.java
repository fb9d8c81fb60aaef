package com.privonex.health.hppatient.modules.ihealth.model;

/**
 * A height reading, given in metres and stored in centimetres, the Height tracker's first unit.
 */
public class Height extends iHealthValue {

    private Double heightValue;

    public void setHeightValue(Double heightValue) {
        this.heightValue = heightValue;
    }

    @Override
    protected String trackerId() {
        return "45";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"Height", heightValue == null ? null : heightValue * 100}};
    }
}
