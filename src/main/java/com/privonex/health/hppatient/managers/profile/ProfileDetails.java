/*
 * Jackson binds the getProfileInfo response onto these classes: Utils.setProfileDetails parses it
 * and MyProfileDetails keeps the result. The top level holds the status flag and two nested
 * objects, and the profile info carries the health record. Fields are read only through getters.
 * Missing keys leave null, or false for status, and unknown keys are skipped at every level.
 */
package com.privonex.health.hppatient.managers.profile;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's profile as the getProfileInfo response gives it: its status, the profile
 * info (name, user name, picture, health record) and the patient record.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileDetails {

    /**
     * A response without this key reads as false, since the primitive keeps its default.
     */
    @JsonProperty("status")
    private boolean status;
    @JsonProperty("profileInfo")
    private ProfileInfo profileInfo;
    @JsonProperty("patient")
    private Patient patient;

    public boolean getStatus() {
        return status;
    }

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public Patient getPatient() {
        return patient;
    }

    /**
     * Each nested class repeats ignoreUnknown because the annotation on the outer class does not
     * reach the classes of its fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProfileInfo {
        @JsonProperty("fullName")
        private String fullName;
        @JsonProperty("username")
        private String username;
        @JsonProperty("profileIcon")
        private String profileIcon;
        /**
         * A nested object, so a reader needs a null check on both profileInfo and this record.
         */
        @JsonProperty("personalHealthRecord")
        private PersonalHealthRecord personalHealthRecord;

        public String getFullName() {
            return fullName;
        }

        public String getUsername() {
            return username;
        }

        public String getProfileIcon() {
            return profileIcon;
        }

        public PersonalHealthRecord getPersonalHealthRecord() {
            return personalHealthRecord;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PersonalHealthRecord {
        @JsonProperty("dateOfBirth")
        private String dateOfBirth;
        @JsonProperty("gender")
        private String gender;
        /**
         * The alias lets either key, "bmi" or "BMI", fill this field; the value stays text as
         * sent.
         */
        @JsonProperty("bmi")
        @JsonAlias({"BMI"})
        private String bmi;

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getGender() {
            return gender;
        }

        public String getBMI() {
            return bmi;
        }
    }

    /**
     * The patient record sits beside profileInfo at the top level, not inside it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Patient {
        @JsonProperty("phone")
        private String phone;
        @JsonProperty("uuid")
        private String uuid;
        @JsonProperty("patientIdentificationNumber")
        private String patientIdentificationNumber;

        public String getPhone() {
            return phone;
        }

        public String getUuid() {
            return uuid;
        }

        public String getPatientIdentificationNumber() {
            return patientIdentificationNumber;
        }
    }
}
