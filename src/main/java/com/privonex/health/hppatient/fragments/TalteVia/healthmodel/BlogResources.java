package com.privonex.health.hppatient.fragments.TalteVia.healthmodel;

import java.io.Serializable;

/**
 * One attachment of a blog: its source url and its kind (1 an image, 3 a video link).
 */
public class BlogResources implements Serializable {
    public String sourceUrl = "";
    public int attachmentType;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }
}
