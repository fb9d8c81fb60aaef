/*
 * Carries one tracked item for Jackson mapping: its name, a monitoring frequency and an
 * instruction text, all held as strings. Unknown JSON properties are ignored on read, and null or
 * empty values are left out on write. The remaining members are accessors and a debug label.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;


@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Trackable extends BaseModel {

    private String frequencyOfMonitoring;
    private String trackerInstruction;
    private String name;


    @Override
    public String toString() {
        // Null fields appear as "null" in the label, since StringBuilder.append writes that text
        // for a null String.
        return (new StringBuilder("ClassPojo [frequencyOfMonitoring = ")).append(frequencyOfMonitoring).append(", trackerInstruction = ").append(trackerInstruction).append(", name = ").append(name).append("]").toString();
    }

    public String getFrequencyOfMonitoring() {
        return frequencyOfMonitoring;
    }

    public void setFrequencyOfMonitoring(String frequencyOfMonitoring) {
        this.frequencyOfMonitoring = frequencyOfMonitoring;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrackerInstruction() {
        return trackerInstruction;
    }

    public void setTrackerInstruction(String trackerInstruction) {
        this.trackerInstruction = trackerInstruction;
    }
}
