/*
 * Data holder for one attachment with an id, a title and a link; the fields are public and the
 * getters and setters only read or assign them, with no checks.
 */
package com.privonex.health.hppatient.models;

/**
 * An attachment of a stored record (hospitalization), as the server lists it.
 */
public class AttachmentModel {

    public String id;
    public String title;
    public String attachmentLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttachmentLink() {
        return attachmentLink;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }
}
