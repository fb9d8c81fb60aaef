package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * An earlier version of a review note: when it was written and its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History extends BaseModel {
    private String dateCreated;
    private String history;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

}
