/*
 * Emergency-contact entry on top of the shared list model, adding the relation and two raw JSON
 * strings; nothing is parsed or validated here, so callers decode contactNumbers and location
 * themselves.
 */
package com.privonex.health.hppatient.modules.myphr.models.emergency_contact;

import com.privonex.health.hppatient.modules.myphr.models.PhrMainListModel;

/**
 * One emergency contact; contactNumbers and location hold JSON texts.
 */
public class EmergencyContactMainListModel extends PhrMainListModel {
    /**
     * All three fields stay null until their setters are called.
     */
    private String relation;
    private String contactNumbers;
    private String location;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getContactNumbers() {
        return contactNumbers;
    }

    public void setContactNumbers(String contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
