/*
 * Holds one field's label with its lower and upper limits as primitive floats. Unlike the Double
 * limits of TrackableFieldModel, unset limits here read as 0, never null.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

/**
 * The allowed range of one labelled field, for the unit in use.
 */
public class TrackableMinandMax {

    private String label;
    private float absMin;
    private float absMax;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getAbsMin() {
        return absMin;
    }

    public void setAbsMin(float absMin) {
        this.absMin = absMin;
    }

    public float getAbsMax() {
        return absMax;
    }

    public void setAbsMax(float absMax) {
        this.absMax = absMax;
    }
}
