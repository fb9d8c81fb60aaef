package com.privonex.health.hppatient.modules.myphr.models.medical_reports;

import java.io.Serializable;

/**
 * One medical report (test); attachments and dicomImageFiles hold JSON array texts.
 */
public class MedicalReportsMainListModel implements Serializable {
    private String id;
    private String text;
    private String testTakenDate;
    private String testResults;
    private String prescribedBy;
    private String testCentre;
    private String notes = "";
    private String attachments = "";
    private String dicomImageFiles = "";
    private int resorceId;
    private boolean canDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTestTakenDate() {
        return testTakenDate;
    }

    public void setTestTakenDate(String testTakenDate) {
        this.testTakenDate = testTakenDate;
    }

    public String getTestResults() {
        return testResults;
    }

    public void setTestResults(String testResults) {
        this.testResults = testResults;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public String getTestCentre() {
        return testCentre;
    }

    public void setTestCentre(String testCentre) {
        this.testCentre = testCentre;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getDicomImageFiles() {
        return dicomImageFiles;
    }

    public void setDicomImageFiles(String dicomImageFiles) {
        this.dicomImageFiles = dicomImageFiles;
    }

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
