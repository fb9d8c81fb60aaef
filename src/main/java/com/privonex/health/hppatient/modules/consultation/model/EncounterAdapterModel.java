/*
 * Wraps either a date header or an encounter for the log list, told apart by viewType. Nothing
 * here ties the fields to viewType: an unset viewType stays 0, a header, and a row keeps whichever
 * of dateString and encounter was set.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.privonex.health.hppatient.modules.consultation.model.Encounter;

/**
 * One row of the consultation log: a date header (viewType 0) or an encounter (viewType 1).
 */
public class EncounterAdapterModel implements java.io.Serializable {
    private int viewType;
    private String dateString;
    private Encounter encounter;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }
}
