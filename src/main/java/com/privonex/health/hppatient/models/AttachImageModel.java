/*
 * Plain data holder for one attachment entry: every field is public and also has a getter and
 * setter, so code may read or write either way with the same effect. No accessor checks or
 * converts a value, and nothing ties the fields together, so keeping the temporary-file fields and
 * the server fields consistent is left to the caller.
 */
package com.privonex.health.hppatient.models;

/**
 * One attachment of a file-upload view: a file picked on this screen (temporary, with its local
 * path) or one already on the server (with its id and download link).
 */
public class AttachImageModel {

    /**
     * Until set, every String field here is null, both booleans are false and defaultErrorIcon is
     * 0.
     */
    public String attachmentId;
    public String imageFilePath;
    public String TYPE;
    public String questionContentId;
    public String downloadURL;
    /**
     * Stays false unless set, so a freshly built model counts as not temporary until a caller
     * marks it.
     */
    public boolean isTempImage;
    public int defaultErrorIcon;
    public String organizationId;
    public String url;
    public String userCommentLink;
    public String employeeUserCommentLink;
    public boolean closebutton;
    /**
     * Held separately from attachmentId; no code here derives one value from the other.
     */
    public String attachment_uuid;

    public String getAttachmentId() {
        return attachmentId;
    }

    /**
     * Each setter stores the argument as given, null included, and overwrites any earlier value.
     */
    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getQuestionContentId() {
        return questionContentId;
    }

    public void setQuestionContentId(String questionContentId) {
        this.questionContentId = questionContentId;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public boolean getIsTempImage() {
        return isTempImage;
    }

    public void setIsTempImage(boolean isTempImage) {
        this.isTempImage = isTempImage;
    }

    public int getDefaultErrorIcon() {
        return defaultErrorIcon;
    }

    public void setDefaultErrorIcon(int defaultErrorIcon) {
        this.defaultErrorIcon = defaultErrorIcon;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserCommentLink() {
        return userCommentLink;
    }

    public void setUserCommentLink(String userCommentLink) {
        this.userCommentLink = userCommentLink;
    }

    public String getEmployeeUserCommentLink() {
        return employeeUserCommentLink;
    }

    public void setEmployeeUserCommentLink(String employeeUserCommentLink) {
        this.employeeUserCommentLink = employeeUserCommentLink;
    }

    /**
     * The accessors keep the field's lower-case spelling, getclosebutton and setclosebutton, so
     * callers must use these exact names.
     */
    public boolean getclosebutton() {
        return closebutton;
    }

    public void setclosebutton(boolean closebutton) {
        this.closebutton = closebutton;
    }

    public String getAttachment_uuid() {
        return attachment_uuid;
    }

    public void setAttachment_uuid(String attachment_uuid) {
        this.attachment_uuid = attachment_uuid;
    }
}
