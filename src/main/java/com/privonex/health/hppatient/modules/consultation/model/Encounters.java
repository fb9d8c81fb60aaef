/*
 * Maps one day group of the list JSON: date holds the day as the server's text and value holds
 * that day's encounters; a group without a value property leaves value null.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;
import java.util.List;

/**
 * The encounters of one day in the consultation log list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounters extends BaseModel {
    private String date;
    private List<Encounter> value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Encounter> getValue() {
        return value;
    }

    public void setValue(List<Encounter> value) {
        this.value = value;
    }

}
