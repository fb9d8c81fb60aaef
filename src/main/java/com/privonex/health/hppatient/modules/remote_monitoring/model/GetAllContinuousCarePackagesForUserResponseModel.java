/*
 * A serialisable bean for a server answer with a status flag and the user's list of package
 * subscriptions. The setters keep whatever they are given, so either field stays null when the
 * answer leaves it out.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getAllContinuousCarePackagesForUser: the user's plan subscriptions.
 */
public class GetAllContinuousCarePackagesForUserResponseModel implements Serializable {
    /**
     * Boxed Boolean, so a missing flag reads as null, and using it directly in a condition then
     * throws on unboxing.
     */
    private Boolean status;
    private List<CCPackageSubscriptionModel> ccPackageSubscriptionList;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<CCPackageSubscriptionModel> getCcPackageSubscriptionList() {
        return ccPackageSubscriptionList;
    }

    public void setCcPackageSubscriptionList(List<CCPackageSubscriptionModel> ccPackageSubscriptionList) {
        this.ccPackageSubscriptionList = ccPackageSubscriptionList;
    }
}
