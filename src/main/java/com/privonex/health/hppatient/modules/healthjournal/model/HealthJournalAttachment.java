package com.privonex.health.hppatient.modules.healthjournal.model;

import java.io.Serializable;

/**
 * A file attached to a journal comment; the comment link is the patient's or the doctor's,
 * after who wrote the comment.
 */
public class HealthJournalAttachment implements Serializable {

    public long id;
    public String objectId;
    public String attachmentName;
    public String title;
    public String userCommentLink;
    public String employeeUserCommentLink;

    public long getId() { return id; }
    public String getObjectId() { return objectId; }
    public String getAttachmentName() { return attachmentName; }
    public String getTitle() { return title; }
    public String getUserCommentLink() { return userCommentLink; }
    public String getEmployeeUserCommentLink() { return employeeUserCommentLink; }
}
