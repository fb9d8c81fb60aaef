/*
 * Binds one tracker from the template through Jackson: its id, its type and its field
 * descriptions. Unknown JSON keys are ignored. fields starts as an empty list, so a tracker whose
 * JSON has no fields gives an empty list rather than null.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One tracker of the tracker template: its id, its type (which reader builds its log rows) and fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackableModel {

    private String trackableId;
    private String type;
    private List<TrackableFieldModel> fields = new ArrayList<>();

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TrackableFieldModel> getFields() {
        return fields;
    }

    public void setFields(List<TrackableFieldModel> fields) {
        this.fields = fields;
    }
}
