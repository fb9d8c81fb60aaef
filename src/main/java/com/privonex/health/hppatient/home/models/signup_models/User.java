/*
 * Holds one account found for a user name: its ids, login name, phone numbers, verification flags
 * and the Organization it belongs to. Because it is Serializable, a User or a list of them can be
 * placed in an Intent or Bundle.
 */
package com.privonex.health.hppatient.home.models.signup_models;

import com.privonex.health.hppatient.home.login_flow.models.Organization;

import java.io.Serializable;

/**
 * One patient account that a user name (e-mail or phone) belongs to, in one organisation.
 */
public class User implements Serializable {

    private String id;
    private String uuid;
    private String username;
    private String phone;
    private String smsPhone;
    private int userAccountClaimed;
    private boolean emailVerified;
    private boolean phoneVerified;
    /**
     * Organization is Serializable too; a field type that was not would make serializing a User
     * fail.
     */
    private Organization organization;

    public String getId() { return id; }
    public String getUuid() { return uuid; }
    public String getUsername() { return username; }
    public String getPhone() { return phone; }
    public String getSmsPhone() { return smsPhone; }
    public int getUserAccountClaimed() { return userAccountClaimed; }
    public boolean getEmailVerified() { return emailVerified; }
    public boolean getPhoneVerified() { return phoneVerified; }
    public Organization getOrganization() { return organization; }
}
