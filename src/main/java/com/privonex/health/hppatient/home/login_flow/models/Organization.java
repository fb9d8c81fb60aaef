package com.privonex.health.hppatient.home.login_flow.models;

import java.io.Serializable;

/**
 * An organisation (provider) a patient account belongs to: its name and logo, and the server
 * addresses and terms the app switches to once the account is chosen.
 */
public class Organization implements Serializable {

    private String id;
    private String uuid;
    private String name;
    private String logo;
    private String terms;
    private String apiUrl;
    private String ccapiUrl;
    private String operationUrl;
    private int hasAdherence;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }

    public String getTerms() { return terms; }
    public String getApiUrl() { return apiUrl; }
    public String getCcapiUrl() { return ccapiUrl; }
    public String getOperationUrl() { return operationUrl; }
    public int getHasAdherence() { return hasAdherence; }
}
