package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One tracker of the tracker template: its id and fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackableModel {

    private String trackableId;
    private List<TrackableFieldModel> fields = new ArrayList<>();

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public List<TrackableFieldModel> getFields() {
        return fields;
    }

    public void setFields(List<TrackableFieldModel> fields) {
        this.fields = fields;
    }
}
