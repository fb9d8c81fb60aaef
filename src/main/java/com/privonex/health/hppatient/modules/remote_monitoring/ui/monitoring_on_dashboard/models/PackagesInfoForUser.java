package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models;

import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of getAllContinuousCarePackagesInfoForUser: the user's plan subscriptions with their
 * trackables.
 */
public class PackagesInfoForUser implements Serializable {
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
