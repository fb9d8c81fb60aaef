/*
 * Holds one linked family account, which the family list request reads from JSON. It is
 * Serializable so it can travel as the "Model" intent extra that the loading screen reads.
 */
package com.privonex.health.hppatient.modules.familyphr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A family member's account linked to the primary patient: who it is, how related, and the
 * patient id and token used to switch into that member's record.
 */
public class FamilyAccountModel implements Serializable {

    private String id;
    private String patientName;
    private String firstName;
    private String lastName;
    private String relationName;
    /**
     * Stays "NA" when the JSON has no gender key; an explicit null in the JSON still replaces it.
     */
    private String gender = "NA";
    private String note;
    private String image;
    /**
     * The field and the getter both use the JSON key "dateOfBirth", so reading and writing use the
     * same name.
     */
    @JsonProperty("dateOfBirth")
    private String dob;
    /**
     * Stays "ACTIVE" when the JSON has no status key.
     */
    private String status = "ACTIVE";
    private String patientId;
    private String token;

    public String getId() { return id; }
    public String getPatientName() { return patientName; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getRelationName() { return relationName; }
    public String getGender() { return gender; }
    public String getNote() { return note; }
    public String getImage() { return image; }
    @JsonProperty("dateOfBirth")
    public String getDOB() { return dob; }
    public String getStatus() { return status; }
    public String getPatientId() { return patientId; }
    public void setPatientId(String patientId) { this.patientId = patientId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
