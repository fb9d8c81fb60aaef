package com.privonex.health.hppatient.managers.socket;

/**
 * What a socket is opened with: the user's socket token.
 */
public class Credentials {

    private String token;

    public String getToken() {
        return token;
    }

    public Credentials setToken(String token) {
        this.token = token;
        return this;
    }
}
