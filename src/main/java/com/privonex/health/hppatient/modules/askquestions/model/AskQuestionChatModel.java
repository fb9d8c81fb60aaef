/*
 * Carries one conversation entry through plain getters and setters with no logic of its own, and
 * the id that RecommendDoctor reads comes from BaseModel. AskQuestionChatAdapter reads the type,
 * text, date, picture and attachments to draw bubbles, and the status, overdue and thank flags to
 * draw the action row. The only field changed there is isOverDue, which is cleared after a
 * reminder succeeds.
 */
package com.privonex.health.hppatient.modules.askquestions.model;

import com.privonex.health.hppatient.controller.BaseModel;

import com.privonex.health.hppatient.models.AttachImageModel;
import java.util.ArrayList;
import java.util.List;

/**
 * One message of a question's conversation: the patient's question (type "1"), an answer
 * (type "2") or the row of actions (type "3").
 */
public class AskQuestionChatModel extends BaseModel {
    /**
     * The adapter compares this as text: "2" and "3" pick their layouts, and anything else, null
     * included, gets the patient bubble.
     */
    private String type;
    private String assignedToName;
    /**
     * This name is shown in the answer bubble before the date, and as the doctor's name on the
     * recommend screen.
     */
    private String drName;
    private String profImage;
    private int approvedStatus;
    /**
     * A null text is drawn as empty.
     */
    private String chatText;
    private String dateCreated;
    /**
     * This is the date text the bubbles show; the adapter reads neither of the other two date
     * fields.
     */
    private String dateCreatedTimezone;
    private String dateCreatedTimezoneLocale;
    /**
     * Both null and an empty list hide a bubble's attachment strip.
     */
    private ArrayList<AttachImageModel> attacedImageOrDocUrl;
    private String patientMonitorTeam;
    /**
     * Together with status "2" or "3", this flag shows the reminder action.
     */
    private boolean isOverDue;
    /**
     * Status codes are held as strings, and "4" and "5" count as answered in the action row.
     */
    private String questionStatus;
    private String organizationId;
    /**
     * Once this is true, the thank action is hidden for an answered question.
     */
    private boolean thankDoctor;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssignedToName() {
        return assignedToName;
    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getProfImage() {
        return profImage;
    }

    public void setProfImage(String profImage) {
        this.profImage = profImage;
    }

    public int getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(int approvedStatus) {
        this.approvedStatus = approvedStatus;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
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

    public ArrayList<AttachImageModel> getattacedImageOrDocUrl() {
        return attacedImageOrDocUrl;
    }

    public void setattacedImageOrDocUrl(ArrayList<AttachImageModel> attacedImageOrDocUrl) {
        this.attacedImageOrDocUrl = attacedImageOrDocUrl;
    }

    public String getPatientMonitorTeam() {
        return patientMonitorTeam;
    }

    public void setPatientMonitorTeam(String patientMonitorTeam) {
        this.patientMonitorTeam = patientMonitorTeam;
    }

    public boolean getIsOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(boolean isOverDue) {
        this.isOverDue = isOverDue;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public boolean getThankDoctor() {
        return thankDoctor;
    }

    public void setThankDoctor(boolean thankDoctor) {
        this.thankDoctor = thankDoctor;
    }
}
