/*
 * Holds one contact entry as public fields with accessors. Its class annotation makes Jackson skip
 * JSON keys with no matching property instead of failing when it reads this type.
 */
package com.privonex.health.hppatient.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A contact phone number of the organization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact {

    /**
     * Calling code and local number stay in separate fields; nothing here joins or formats them.
     */
    public String phoneCallingCode;
    public String phoneNumber;
    public String name;
    /**
     * Free text; this class does not restrict its values.
     */
    public String type;

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
