/*
 * Wraps the prescription's items list as Jackson reads it; items is null when the property is
 * absent, so callers check it before iterating.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;
import java.util.List;

/**
 * The prescription of a consultation note.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prescription extends BaseModel {
    private List<PrescriptionItems> items;

    public List<PrescriptionItems> getItems() {
        return items;
    }

    public void setItems(List<PrescriptionItems> items) {
        this.items = items;
    }

}
