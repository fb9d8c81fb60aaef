/*
 * Holds the id, name, email and phone of the user that analytics events are recorded for. Every
 * field starts as null, and each setter stores its value as given, with no checks.
 */
package com.privonex.health.hppatient.managers.analytics.model;

/**
 * The user the analytics events are recorded for.
 */
public class People {
    private String userId;
    private String name;
    private String email;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
