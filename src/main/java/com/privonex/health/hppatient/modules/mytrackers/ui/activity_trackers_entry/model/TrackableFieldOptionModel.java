package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One option of a radio field: its id, label, stored value and whether choosing it shows the
 * secondary field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackableFieldOptionModel {

    private String id;
    private String label;
    private String value;
    private boolean showSecondary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getShowSecondary() {
        return showSecondary;
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
    }
}
