/*
 * Holds one package: id and display texts, monitoring-question counters, a subscription, and lists
 * of trackables, monitoring teams and FAQ entries. Every field has a plain getter and setter with
 * no checks. List setters keep the reference they are given, so whoever passed a list shares it
 * with this model.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

/**
 * A remote-monitoring (continuous care) package as the monitorClientApi sends it. The
 * trackables of the user's subscription are copied onto it (setTrackables) for the dashboard.
 */
public class CCPackageModel extends BaseModel {
    /**
     * MonitoringPlanHostActivity uses this id as the package id, in preference to the id extra of
     * the intent.
     */
    private String ccPackageId;
    private String name;
    private String description;
    private String thumbnailUrl;
    private String termsAndInstructions;
    /**
     * Both counters are ints, so they read 0 when never set.
     */
    private int hasMonitoringQuestions;
    private int monitoringQuestionsCount;
    /**
     * Can be filled in later by MonitoringPlanListViewHolder, which sets it to the subscription
     * that itself points back to this package.
     */
    private CCPackageSubscriptionModel subscription;
    /**
     * Null until set; MonitoringPlanListViewHolder then stores the subscription's own list here,
     * so the subscription and this model share that list.
     */
    private List<MonitoredTrackablesModel> trackables;
    private List<MonitoringTeamModel> patientMonitorTeams;
    private List<FAQModel> faq;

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTermsAndInstructions() {
        return termsAndInstructions;
    }

    public void setTermsAndInstructions(String termsAndInstructions) {
        this.termsAndInstructions = termsAndInstructions;
    }

    public int getHasMonitoringQuestions() {
        return hasMonitoringQuestions;
    }

    public void setHasMonitoringQuestions(int hasMonitoringQuestions) {
        this.hasMonitoringQuestions = hasMonitoringQuestions;
    }

    public int getMonitoringQuestionsCount() {
        return monitoringQuestionsCount;
    }

    public void setMonitoringQuestionsCount(int monitoringQuestionsCount) {
        this.monitoringQuestionsCount = monitoringQuestionsCount;
    }

    public CCPackageSubscriptionModel getSubscription() {
        return subscription;
    }

    /**
     * Stores the reference as given; no back link is set on the subscription.
     */
    public void setSubscription(CCPackageSubscriptionModel subscription) {
        this.subscription = subscription;
    }

    public List<MonitoredTrackablesModel> getTrackables() {
        return trackables;
    }

    /**
     * Stores the list reference itself, so later changes to the list show through both objects
     * that hold it.
     */
    public void setTrackables(List<MonitoredTrackablesModel> trackables) {
        this.trackables = trackables;
    }

    public List<MonitoringTeamModel> getPatientMonitorTeams() {
        return patientMonitorTeams;
    }

    public void setPatientMonitorTeams(List<MonitoringTeamModel> patientMonitorTeams) {
        this.patientMonitorTeams = patientMonitorTeams;
    }

    public List<FAQModel> getFaq() {
        return faq;
    }

    public void setFaq(List<FAQModel> faq) {
        this.faq = faq;
    }
}
