/*
 * Tracks one picked image through its upload as a local path, an attachment id and a done flag,
 * with no logic of its own.
 */
package com.privonex.health.hppatient.models;

/**
 * An image picked for upload and its upload state.
 */
public class ImageUploadModel {

    public String filePath;
    public String attachmentId;
    /**
     * attachmentId stays null and uploaded stays false until the caller sets them, and nothing
     * here keeps the two in step.
     */
    public boolean uploaded;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
