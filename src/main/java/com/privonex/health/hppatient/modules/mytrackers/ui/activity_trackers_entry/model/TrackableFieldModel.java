/*
 * Describes one tracker field as bound by Jackson from the tracker template. Unknown JSON keys are
 * ignored, so extra keys from the server do not break parsing. refVal nests this same model, keyed
 * by unit code, so one field can carry separate limits and settings for each unit.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One field of a tracker in the tracker template: name, label, type, unit, limits, default,
 * options (for radio fields) and per-unit reference limits (refVal, keyed by unit code).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackableFieldModel {

    private String name;
    private String label;
    private String type;
    private String unit;
    /**
     * A primitive boolean, so a field whose JSON leaves out "mandatory" reads as not mandatory.
     */
    private boolean mandatory;
    private String defaultValue;
    /**
     * absMin and absMax are boxed Doubles, so a missing limit stays null. Callers must check for
     * null before unboxing or comparing them.
     */
    private Double absMin;
    private Double absMax;
    /**
     * Starts as an empty list, so getOptions returns null only if the JSON or a caller sets
     * options to null.
     */
    private List<TrackableFieldOptionModel> options = new ArrayList<>();
    /**
     * Has no default and stays null when the JSON has no refVal. Its keys are Integers, so Jackson
     * converts the JSON object's string keys, such as "1", to ints.
     */
    private Map<Integer, TrackableFieldModel> refVal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Double getAbsMin() {
        return absMin;
    }

    public void setAbsMin(Double absMin) {
        this.absMin = absMin;
    }

    public Double getAbsMax() {
        return absMax;
    }

    public void setAbsMax(Double absMax) {
        this.absMax = absMax;
    }

    public List<TrackableFieldOptionModel> getOptions() {
        return options;
    }

    public void setOptions(List<TrackableFieldOptionModel> options) {
        this.options = options;
    }

    public Map<Integer, TrackableFieldModel> getRefVal() {
        return refVal;
    }

    public void setRefVal(Map<Integer, TrackableFieldModel> refVal) {
        this.refVal = refVal;
    }
}
