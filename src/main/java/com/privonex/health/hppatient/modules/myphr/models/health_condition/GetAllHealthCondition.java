/*
 * Holds a status string and a list of health conditions read from a JSON response, with plain
 * accessors and a text form for logging.
 */
package com.privonex.health.hppatient.modules.myphr.models.health_condition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

/**
 * Unknown JSON keys are skipped when reading, and null or empty fields are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GetAllHealthCondition extends BaseModel {

    private String status;

    private List<HealthCondition> healthConditions;

    public List<HealthCondition> getHealthConditions() {
        return healthConditions;
    }

    public String getStatus() {
        return status;
    }

    public void setHealthConditions(List<HealthCondition> healthConditions) {
        this.healthConditions = healthConditions;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    @Override
    public String toString() {
        // The list part prints through the list's own toString, or as "null" when it was never
        // set.
        return "ClassPojo [status = " + status + ", healthConditions = " + healthConditions + "]";
    }
}
