/*
 * Carries one push-notification payload as plain Serializable state: an action string plus the ids
 * and details that go with it. Every field is public, has a getter and setter, and may be left
 * unset. No method checks that the fields a given action needs are present.
 */
package com.privonex.health.hppatient.models;

import java.io.Serializable;

/**
 * The payload of a push notification: what to open (action) and the ids it needs.
 */
public class GCMModel implements Serializable {

    /**
     * Free text; this class gives action no fixed set of values and never branches on it.
     */
    public String action;
    public String questionId;
    public String packageId;
    public String profileId;
    public String itemType;
    /**
     * Stored as text; nothing here opens or checks it.
     */
    public String itemUrl;
    public String trackerEntryId;
    public String trackableId;
    public String trackerName;
    /**
     * A primitive, so it reads false until set; its getter is named getHasAttachment rather than
     * taking the is-prefix form.
     */
    public boolean hasAttachment;
    /**
     * Null until set, as is every String field here.
     */
    public String reportId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public void setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public boolean getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
