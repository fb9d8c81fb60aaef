package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;
import java.util.List;

/**
 * The consultation log list: the number of encounters sent and the encounters grouped by day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogConsultationsList extends BaseModel {
    private int count;
    private List<Encounters> encounters;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Encounters> getEncounters() {
        return encounters;
    }

    public void setEncounters(List<Encounters> encounters) {
        this.encounters = encounters;
    }

}
