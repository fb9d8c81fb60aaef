package com.privonex.health.hppatient.home.login_flow.models;

import com.privonex.health.hppatient.home.models.signup_models.User;

import java.io.Serializable;
import java.util.List;

/**
 * The login server's answer: the accounts a user name belongs to (users), and after a password or
 * code login the auth token with the signed-in user (userAuth) and organisation.
 */
public class PatientLogin implements Serializable {

    private boolean status;
    private String err;
    private boolean loginUsingEmail;
    private List<User> users;
    private String authToken;
    private String orgUuid;
    private Organization organization;
    private UserAuth userAuth;

    public boolean getStatus() { return status; }
    public String getErr() { return err; }
    public boolean getLoginUsingEmail() { return loginUsingEmail; }
    public List<User> getUsers() { return users; }
    public String getAuthToken() { return authToken; }
    public String getOrgUuid() { return orgUuid; }
    public Organization getOrganization() { return organization; }
    public UserAuth getUserAuth() { return userAuth; }

    /** The signed-in user as the login answer names it. */
    public static class UserAuth implements Serializable {
        private AuthUser user;

        public AuthUser getUser() { return user; }
    }

    public static class AuthUser implements Serializable {
        private String id;
        private String fullName;
        private String nodeId;
        private boolean twoFactorReset;
        private boolean twoFactorEnabled;

        public String getId() { return id; }
        public String getFullName() { return fullName; }
        public String getNodeId() { return nodeId; }
        public boolean getTwoFactorReset() { return twoFactorReset; }
        /** Read by Utils.isTwoFactorAuthentication: the login needs a second factor. */
        public boolean getTwoFactorEnabled() { return twoFactorEnabled; }
    }
}
