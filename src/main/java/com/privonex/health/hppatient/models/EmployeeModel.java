/*
 * Holds one employee's identity and profile as public fields with getters and setters. No method
 * combines or checks them, and the class is not Serializable.
 */
package com.privonex.health.hppatient.models;

/**
 * An employee (doctor) of the organization.
 */
public class EmployeeModel {

    /**
     * Two identifiers, id and uuid, are stored apart; nothing here requires both or ties them
     * together.
     */
    public String id;
    public String uuid;
    /**
     * Honorific, first and last name are separate fields, and no method here builds a display name
     * from them.
     */
    public String firstName;
    public String lastName;
    public String honorific;
    public String designation;
    public String acadamics;
    /**
     * Stored as text only; nothing here loads it.
     */
    public String profileIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHonorific() {
        return honorific;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAcadamics() {
        return acadamics;
    }

    public void setAcadamics(String acadamics) {
        this.acadamics = acadamics;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }
}
