/*
 * A serialisable bean for a server answer with a status flag and a single package. Both fields are
 * references, so each reads as null when the answer leaves it out, and the flag must be
 * null-checked before unboxing.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import java.io.Serializable;

/**
 * Answer of getPackageDetailsForUser: one package with the user's subscription.
 */
public class GetPackageDetailsForUserResponseModel implements Serializable {
    private Boolean status;
    private CCPackageModel ccPackage;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public CCPackageModel getCcPackage() {
        return ccPackage;
    }

    public void setCcPackage(CCPackageModel ccPackage) {
        this.ccPackage = ccPackage;
    }
}
