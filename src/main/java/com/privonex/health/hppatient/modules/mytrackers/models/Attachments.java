package com.privonex.health.hppatient.modules.mytrackers.models;

import java.io.Serializable;

/**
 * One attachment of an entry (tracker entry, report, journal post): its id, title and links.
 */
public class Attachments implements Serializable {

    private String id;
    private String title;
    private String url;
    private String attachmentLink;
    private boolean selected;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAttachmentLink() {
        return attachmentLink;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }

    /** Whether this attachment is the one shown (gallery indicator). */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The link to open: the tracker link when there is one, else the file url. */
    public String getLink() {
        return attachmentLink != null && !attachmentLink.isEmpty() ? attachmentLink : url;
    }
}
