package com.privonex.health.hppatient.modules.healthjournal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the health journal: type 0 a date header, 1 the patient's own entry, 2 a care
 * provider's comment (with name, designation and picture).
 */
public class HealthJournalModel implements Serializable {

    public int type;
    public long commentID;
    public long threadID;
    public String messageText = "";
    public String dateCreated = "";
    /** "hh:mm a, dd MMM yyyy": the time comes first. */
    public String dateCreatedTimezone = "";
    public String date = "";
    public String time = "";
    public String name = "";
    public String designation = "";
    public String profileIcon;
    public boolean editable;
    public List<HealthJournalAttachment> attachment = new ArrayList<>();

    public int getType() { return type; }
    public long getCommentID() { return commentID; }
    public long getThreadID() { return threadID; }
    public String getMessageText() { return messageText; }
    public String getDateCreated() { return dateCreated; }
    public String getDateCreatedTimezone() { return dateCreatedTimezone; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getName() { return name; }
    public String getDesignation() { return designation; }
    public String getProfileIcon() { return profileIcon; }
    public boolean isEditable() { return editable; }
    public List<HealthJournalAttachment> getAttachment() { return attachment; }
}
