/*
 * Holds one review comment as six strings: its id, creation date and message text, plus the
 * commenting employee's name, icon and id. It is Serializable because IndividualTrackerLogModel,
 * itself Serializable, keeps a list of these, and serializing that entry writes each comment.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import java.io.Serializable;

/**
 * A provider's review comment on a tracker entry.
 */
public class ReviewComments implements Serializable {

    private String id;
    /**
     * dateCreated is kept as the text given; nothing here parses it.
     */
    private String dateCreated;
    private String msg;
    private String employeeName;
    private String profileIcon;
    /**
     * employId and employeeName are stored independently, and no check ties one to the other.
     */
    private String employId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getEmployId() {
        return employId;
    }

    public void setEmployId(String employId) {
        this.employId = employId;
    }
}
