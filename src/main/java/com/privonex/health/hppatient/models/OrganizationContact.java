/*
 * Groups the organization's contacts into three lists of Contact. Its class annotation makes
 * Jackson skip unknown keys when it reads this type from JSON.
 */
package com.privonex.health.hppatient.models;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The organization's contact numbers by kind: emergency, office and support (read from JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationContact {

    /**
     * Jackson leaves a list null when its key is absent from the JSON, and a list may also be
     * empty, so readers of these lists must handle both cases.
     */
    public List<Contact> emergencyContacts;
    public List<Contact> officeContacts;
    public List<Contact> supportContacts;

    public List<Contact> getEmergencyContacts() {
        return emergencyContacts;
    }

    public void setEmergencyContacts(List<Contact> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public List<Contact> getOfficeContacts() {
        return officeContacts;
    }

    public void setOfficeContacts(List<Contact> officeContacts) {
        this.officeContacts = officeContacts;
    }

    public List<Contact> getSupportContacts() {
        return supportContacts;
    }

    public void setSupportContacts(List<Contact> supportContacts) {
        this.supportContacts = supportContacts;
    }
}
