/*
 * A serialisable bean for one row of the remote-monitoring list. It carries only strings, so the
 * whole row can be passed as an Intent extra. RemoteMonitoringDetailView reads it that way under
 * the key "MODEL" and shows several of its text fields.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import java.io.Serializable;

/**
 * One row of the remote-monitoring list: a section header (viewType "1", viewTypeTitle) or a
 * subscribed package (viewType "2"); trackables holds the tracker names joined by " | ".
 */
public class RemoteMonitoringModel implements Serializable {
    /**
     * A string code rather than an int, so compare it with equals ("1" or "2"); a plain == on
     * strings may fail.
     */
    private String viewType;
    /**
     * Only read for header rows; for package rows it is normally left null.
     */
    private String viewTypeTitle;
    /**
     * Distinct from ccPackageId. The detail view opens the plan screen with ccPackageId, not with
     * this id.
     */
    private String id;
    private String lastRenewed;
    private String nextRenewal;
    /**
     * RemoteMonitoringDetailView passes this value under the extra key "2" to
     * MonitoringPlanDetailActivity, so a null here sends a null id to that screen.
     */
    private String ccPackageId;
    /**
     * The detail view trims the name, organisation, description, trackables and renewal dates
     * before showing them, and hides each label whose value is null or blank.
     */
    private String name;
    private String description;
    private String additionalInfo;
    private String validFrom;
    private String validTill;
    /**
     * Held both as display text and as an id string (packageStatusId); neither is parsed here.
     */
    private String packageStatus;
    private String packageStatusId;
    private String termsAndInstructions;
    private String thumbnailUrl;
    /**
     * A single display string, not a list, so splitting it back into tracker names means splitting
     * on " | ".
     */
    private String trackables;
    /**
     * The trial period and trial type are kept as strings exactly as received; no unit or range is
     * enforced here.
     */
    private String trialPeriod;
    private String trialType;
    private String organization;

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewTypeTitle() {
        return viewTypeTitle;
    }

    public void setViewTypeTitle(String viewTypeTitle) {
        this.viewTypeTitle = viewTypeTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCcPackageId() {
        return ccPackageId;
    }

    public void setCcPackageId(String ccPackageId) {
        this.ccPackageId = ccPackageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(String packageStatus) {
        this.packageStatus = packageStatus;
    }

    public String getPackageStatusId() {
        return packageStatusId;
    }

    public void setPackageStatusId(String packageStatusId) {
        this.packageStatusId = packageStatusId;
    }

    public String getTermsAndInstructions() {
        return termsAndInstructions;
    }

    public void setTermsAndInstructions(String termsAndInstructions) {
        this.termsAndInstructions = termsAndInstructions;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTrackables() {
        return trackables;
    }

    public void setTrackables(String trackables) {
        this.trackables = trackables;
    }

    public String getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(String trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public String getTrialType() {
        return trialType;
    }

    public void setTrialType(String trialType) {
        this.trialType = trialType;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
