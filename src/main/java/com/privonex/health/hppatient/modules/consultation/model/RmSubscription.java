/*
 * Holds a subscription record mapped by Jackson, with unknown properties ignored on read and null
 * or empty values omitted on write. It links to its package and last-invoice objects. The renewal
 * value is a primitive long, so when JSON lacks it the field reads as 0.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;


@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RmSubscription extends BaseModel {

    private String id;
    private long lastRenewed;
    private String subscriptionStatus;
    private CcPackage ccPackage;
    public LastInvoice lastInvoice;


    @Override
    public String toString() {
        // The label lists id, package, renewal value and status but not lastInvoice. The package
        // is rendered through its own toString.
        return (new StringBuilder("ClassPojo [id = ")).append(id).append(", ccPackage = ").append(ccPackage).append(", lastRenewed = ").append(lastRenewed).append(", subscriptionStatus = ").append(subscriptionStatus).append("]").toString();
    }

    public CcPackage getCcPackage() {
        return ccPackage;
    }

    public void setCcPackage(CcPackage ccPackage) {
        this.ccPackage = ccPackage;
    }

    /**
     * Overrides BaseModel's id accessors, so code holding this object as a BaseModel reads and
     * writes this class's own id field.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public LastInvoice getLastInvoice() {
        return lastInvoice;
    }

    public void setLastInvoice(LastInvoice lastInvoice) {
        this.lastInvoice = lastInvoice;
    }

    public long getLastRenewed() {
        return lastRenewed;
    }

    public void setLastRenewed(long lastRenewed) {
        this.lastRenewed = lastRenewed;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
