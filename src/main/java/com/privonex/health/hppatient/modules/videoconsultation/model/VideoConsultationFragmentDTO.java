/*
 * Carries the call screen's values as a Serializable bean, mostly plain text fields with getters
 * and setters. The session length and used seconds stay as the text given, and an int overload of
 * the seconds setter stores a number as text. The AsInt getters parse that text on every call
 * through one shared helper. getRemainingTime combines the two parsed values, so it changes as
 * soon as either setter is called again.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import java.io.Serializable;

/**
 * What the call screen needs of one video consultation: the appointment (sessionId), the
 * doctor, the patient, and the session's length and seconds already used, as the server gives
 * them (text).
 */
public class VideoConsultationFragmentDTO implements Serializable {
    /**
     * Both values are stored unparsed, so a bad value does not fail the setter and only becomes 0
     * when it is read through the AsInt getters.
     */
    private String sessionSeconds;
    private String sessionDuration;
    private String sessionId;
    private String drName;
    private String uuid;
    private String employeeId;
    private String patientUUID;
    private String practiceLocationId;
    private String serviceId;
    private String offeringType;
    private String drProfileIcon;
    private String patientProfileIcon;
    private String licenceNumber;

    public String getSessionSeconds() {
        return sessionSeconds;
    }

    public void setSessionSeconds(String sessionSeconds) {
        this.sessionSeconds = sessionSeconds;
    }

    public void setSessionSeconds(int sessionSeconds) {
        // Stores the number as decimal text, for example 125 becomes "125", which toInt reads back
        // unchanged.
        this.sessionSeconds = String.valueOf(sessionSeconds);
    }

    /** Unreadable text counts as 0. */
    public int getSessionSecondsAsInt() {
        return toInt(sessionSeconds);
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    /** The session's length in minutes. */
    public int getSessionDurationAsInt() {
        // Uses the same parsing as the seconds, so a missing or unreadable duration counts as 0
        // minutes.
        return toInt(sessionDuration);
    }

    /** Seconds left of the session; negative once it runs over. */
    public Integer getRemainingTime() {
        // Minutes are turned into seconds before the used seconds are subtracted. For example,
        // duration "30" and seconds "125.7" give 30*60 - 125 = 1675. Duration "15" and seconds
        // "1000" give 900 - 1000 = -100. A duration of 0 yields the negative of the seconds used.
        // The result is boxed but never null.
        return getSessionDurationAsInt() * 60 - getSessionSecondsAsInt();
    }

    /**
     * Parses through double so that decimal text is accepted, then truncates toward zero: " 12.9 "
     * gives 12 and "-3.5" gives -3. Values beyond the int range clamp to Integer.MAX_VALUE or
     * MIN_VALUE.
     */
    private static int toInt(String value) {
        // Null input returns 0 instead of throwing, so callers never see an exception from these
        // getters.
        if (value == null) return 0;
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" also counts as 0, which cannot be told apart from a
            // real "0".
            return 0;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getPatientUUID() {
        return patientUUID;
    }

    public void setPatientUUID(String patientUUID) {
        this.patientUUID = patientUUID;
    }

    public String getPracticeLocationId() {
        return practiceLocationId;
    }

    public void setPracticeLocationId(String practiceLocationId) {
        this.practiceLocationId = practiceLocationId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getOfferingType() {
        return offeringType;
    }

    public void setOfferingType(String offeringType) {
        this.offeringType = offeringType;
    }

    public String getDrProfileIcon() {
        return drProfileIcon;
    }

    public void setDrProfileIcon(String drProfileIcon) {
        this.drProfileIcon = drProfileIcon;
    }

    public String getPatientProfileIcon() {
        return patientProfileIcon;
    }

    public void setPatientProfileIcon(String patientProfileIcon) {
        this.patientProfileIcon = patientProfileIcon;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }
}
