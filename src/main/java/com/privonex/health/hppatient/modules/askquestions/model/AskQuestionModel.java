/*
 * Holds one question for the question lists as plain fields, with no behaviour beyond accessors;
 * the id comes from BaseModel. RecommendDoctor accepts this model as its MODEL extra and reads
 * only the id and drName. Most fields have both a getter and a setter, but communityQuestion and
 * unassigned can only be read.
 */
package com.privonex.health.hppatient.modules.askquestions.model;

import com.privonex.health.hppatient.controller.BaseModel;


/**
 * A question of the patient to a care provider as the question lists show it: title, state,
 * provider and organisation.
 */
public class AskQuestionModel extends BaseModel {
    private int viewType;
    /**
     * This flag is read through isOverDue() but written through setIsOverDue, so the two accessor
     * names do not match.
     */
    private boolean isOverDue;
    private String title;
    /**
     * The status is held as text, while questionType and approvedStatus are ints, and no mapping
     * between these codes is made here.
     */
    private String status;
    private String questionStatusName;
    private String questionStatusPatientDisplay;
    private int questionType;
    private int approvedStatus;
    private String organizationId;
    /**
     * RecommendDoctor shows this name above the testimony box, and a null name shows there as
     * empty.
     */
    private String drName;
    private String otherPersonGender;
    private String otherPersonAge;
    private String logoUrl;
    private boolean thankDoctor;
    private String assignedToName;
    private String patientMonitorTeamName;
    private String dateCreatedTimezone;
    private String dateCreatedTimezoneLocale;
    /**
     * Neither this flag nor unassigned has a setter; both default to false, and nothing in this
     * class changes them.
     */
    private boolean communityQuestion;
    private boolean unassigned;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(boolean isOverDue) {
        this.isOverDue = isOverDue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuestionStatusName() {
        return questionStatusName;
    }

    public void setQuestionStatusName(String questionStatusName) {
        this.questionStatusName = questionStatusName;
    }

    public String getQuestionStatusPatientDisplay() {
        return questionStatusPatientDisplay;
    }

    public void setQuestionStatusPatientDisplay(String questionStatusPatientDisplay) {
        this.questionStatusPatientDisplay = questionStatusPatientDisplay;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(int approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getOtherPersonGender() {
        return otherPersonGender;
    }

    public void setOtherPersonGender(String otherPersonGender) {
        this.otherPersonGender = otherPersonGender;
    }

    public String getOtherPersonAge() {
        return otherPersonAge;
    }

    public void setOtherPersonAge(String otherPersonAge) {
        this.otherPersonAge = otherPersonAge;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isThankDoctor() {
        return thankDoctor;
    }

    public void setThankDoctor(boolean thankDoctor) {
        this.thankDoctor = thankDoctor;
    }

    public String getAssignedToName() {
        return assignedToName;
    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
    }

    public String getPatientMonitorTeamName() {
        return patientMonitorTeamName;
    }

    public void setPatientMonitorTeamName(String patientMonitorTeamName) {
        this.patientMonitorTeamName = patientMonitorTeamName;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public String getDateCreatedTimezoneLocale() {
        return dateCreatedTimezoneLocale;
    }

    public void setDateCreatedTimezoneLocale(String dateCreatedTimezoneLocale) {
        this.dateCreatedTimezoneLocale = dateCreatedTimezoneLocale;
    }

    public boolean isCommunityQuestion() {
        return communityQuestion;
    }

    public boolean isUnassigned() {
        return unassigned;
    }
}
