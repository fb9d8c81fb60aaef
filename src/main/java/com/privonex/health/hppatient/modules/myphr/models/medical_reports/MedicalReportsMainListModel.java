/*
 * Medical-report entry on top of the shared list model. It adds the test date, results,
 * prescriber, test centre and two JSON array texts. Unlike the other entries here, the constructor
 * and field initialisers give notes, attachments and dicomImageFiles an empty string instead of
 * null. A new report can therefore be read without null checks on those three.
 */
package com.privonex.health.hppatient.modules.myphr.models.medical_reports;

import com.privonex.health.hppatient.modules.myphr.models.PhrMainListModel;

/**
 * One medical report (test); attachments and dicomImageFiles hold JSON array texts.
 */
public class MedicalReportsMainListModel extends PhrMainListModel {
    private String testTakenDate;
    private String testResults;
    private String prescribedBy;
    private String testCentre;
    /**
     * These initialisers run before the constructor body, so both fields are already empty strings
     * when setNotes is called below.
     */
    private String attachments = "";
    private String dicomImageFiles = "";

    /**
     * setNotes is inherited from the shared list model; calling it here makes notes start empty
     * for reports only.
     */
    public MedicalReportsMainListModel() {
        setNotes("");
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

    public String getAttachments() {
        return attachments;
    }

    /**
     * The setter stores whatever it is given, so passing null here undoes the empty default.
     */
    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getDicomImageFiles() {
        return dicomImageFiles;
    }

    public void setDicomImageFiles(String dicomImageFiles) {
        this.dicomImageFiles = dicomImageFiles;
    }
}
