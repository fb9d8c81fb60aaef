/*
 * Serializable holder of one insurance entry (id, provider, policy number and a delete flag), so
 * that it can be passed between screens as an intent extra; it has plain getters and setters and
 * does no validation.
 */
package com.privonex.health.hppatient.modules.insurance.model;

import java.io.Serializable;

/**
 * One medical insurance of the patient: provider and policy number.
 */
public class InsuranceModel implements Serializable {
    private String id;
    private String provider;
    private String policy;
    /**
     * Stays false until setCanDelete is called; this class only stores the flag and never reads
     * it.
     */
    private boolean canDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
