/*
 * Holds one subscription of the user to a continuous-care package as a plain serialisable bean:
 * the package, how and how often it is paid, renewal dates and days left, status, adherence,
 * questions left, invoices and monitored trackables. Every getter returns its field and every
 * setter stores its argument unchanged. Lists are shared with the caller rather than copied, so
 * changing a list from a getter changes this object's list. Being Serializable, it can travel in
 * an Intent or Bundle as long as the objects it refers to are serialisable too.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's subscription to a package: renewal dates, payment frequency and method, invoices
 * (the last one first shown), status and the trackables it monitors.
 */
public class CCPackageSubscriptionModel implements Serializable {
    private CCPackageModel continuousCarePackage;
    private String paymentFrequency;
    private String paymentMethod;
    /**
     * Renewal dates are strings kept as received and are never parsed here, so any formatting or
     * comparison falls to the caller.
     */
    private String lastRenewed;
    private String nextRenewal;
    /**
     * Boxed, so it reads as null when the server omits it, and unboxing it into an int then
     * throws.
     */
    private Integer noOfDaysRemaining;
    /**
     * The status is a boxed code, so compare it with equals or check for null first rather than
     * unboxing.
     */
    private Integer subscriptionStatus;
    /**
     * Starts at false, so an answer without this field reads as false rather than null, unless a
     * null is set explicitly.
     */
    private Boolean showExpiry = false;
    private String adherencePercentage;
    /**
     * A primitive int, so a missing value reads as 0, and 0 cannot be told apart from a real count
     * of zero.
     */
    private int remainingQuestionsCount;
    /**
     * Kept apart from invoices, so it holds its own reference and may be set even when the list is
     * null or empty.
     */
    private InvoiceModel lastInvoice;
    private List<InvoiceModel> invoices;
    private List<MonitoredTrackablesModel> trackables;

    public CCPackageModel getContinuousCarePackage() {
        return continuousCarePackage;
    }

    public void setContinuousCarePackage(CCPackageModel continuousCarePackage) {
        this.continuousCarePackage = continuousCarePackage;
    }

    public String getPaymentFrequency() {
        return paymentFrequency;
    }

    public void setPaymentFrequency(String paymentFrequency) {
        this.paymentFrequency = paymentFrequency;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getLastRenewed() {
        return lastRenewed;
    }

    public void setLastRenewed(String lastRenewed) {
        this.lastRenewed = lastRenewed;
    }

    public String getNextRenewal() {
        return nextRenewal;
    }

    public void setNextRenewal(String nextRenewal) {
        this.nextRenewal = nextRenewal;
    }

    public Integer getNoOfDaysRemaining() {
        return noOfDaysRemaining;
    }

    public void setNoOfDaysRemaining(Integer noOfDaysRemaining) {
        this.noOfDaysRemaining = noOfDaysRemaining;
    }

    public Integer getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(Integer subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public Boolean getShowExpiry() {
        return showExpiry;
    }

    public void setShowExpiry(Boolean showExpiry) {
        this.showExpiry = showExpiry;
    }

    public String getAdherencePercentage() {
        return adherencePercentage;
    }

    public void setAdherencePercentage(String adherencePercentage) {
        this.adherencePercentage = adherencePercentage;
    }

    public int getRemainingQuestionsCount() {
        return remainingQuestionsCount;
    }

    public void setRemainingQuestionsCount(int remainingQuestionsCount) {
        this.remainingQuestionsCount = remainingQuestionsCount;
    }

    public InvoiceModel getLastInvoice() {
        return lastInvoice;
    }

    public void setLastInvoice(InvoiceModel lastInvoice) {
        this.lastInvoice = lastInvoice;
    }

    public List<InvoiceModel> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<InvoiceModel> invoices) {
        this.invoices = invoices;
    }

    public List<MonitoredTrackablesModel> getTrackables() {
        return trackables;
    }

    public void setTrackables(List<MonitoredTrackablesModel> trackables) {
        this.trackables = trackables;
    }
}
