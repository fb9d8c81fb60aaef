/*
 * Holds one bookable doctor or organization as public fields with getters and setters, mixing
 * identity, profile, booking options and address. Unlike BranchModel it does not implement
 * Serializable, so it cannot go through Java serialization as it stands. No method computes or
 * checks a value.
 */
package com.privonex.health.hppatient.models;

/**
 * A doctor or organization that takes appointments, with its address and timings.
 */
public class DoctorOrOrganizationModel {

    /**
     * Three separate identifiers are kept; nothing here links id, employeeId and consultationId or
     * requires any of them.
     */
    public String id;
    public String employeeId;
    public String consultationId;
    public String name;
    public String designation;
    public String qualifications;
    /**
     * Stored as text; this class neither loads nor checks it.
     */
    public String profileIcon;
    /**
     * Free text; no phone format is enforced.
     */
    public String contactNumber;
    /**
     * A primitive int, so a missing value reads as 0; no unit is fixed here.
     */
    public int appointmentSlot;
    /**
     * Bean tools read the getter isAppointmentOnCallOnly() as property appointmentOnCallOnly and
     * the setter setIsAppointmentOnCallOnly as isAppointmentOnCallOnly, so check any mapping
     * before renaming either.
     */
    public boolean isAppointmentOnCallOnly;
    /**
     * Held as one raw String; nothing in this class parses it.
     */
    public String timeingResp;
    /**
     * The single-line address and the street, city, state, country and zip parts are set
     * independently, and nothing here keeps them consistent.
     */
    public String address;
    public String street;
    public String city;
    public String stateName;
    public String countryName;
    public String zip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(String consultationId) {
        this.consultationId = consultationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public int getAppointmentSlot() {
        return appointmentSlot;
    }

    public void setAppointmentSlot(int appointmentSlot) {
        this.appointmentSlot = appointmentSlot;
    }

    public boolean isAppointmentOnCallOnly() {
        return isAppointmentOnCallOnly;
    }

    public void setIsAppointmentOnCallOnly(boolean isAppointmentOnCallOnly) {
        this.isAppointmentOnCallOnly = isAppointmentOnCallOnly;
    }

    public String getTimeingResp() {
        return timeingResp;
    }

    public void setTimeingResp(String timeingResp) {
        this.timeingResp = timeingResp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
