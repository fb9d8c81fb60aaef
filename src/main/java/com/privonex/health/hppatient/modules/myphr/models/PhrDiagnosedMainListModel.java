/*
 * Extends the shared list-entry model with three diagnosis-date parts, each a separate string with
 * plain getters and setters; none is parsed or validated, so any part may be null or hold any
 * text.
 */
package com.privonex.health.hppatient.modules.myphr.models;

/**
 * A health-record entry that also keeps when it was diagnosed (date, month and year apart).
 */
public class PhrDiagnosedMainListModel extends PhrMainListModel {
    /**
     * The three parts are set independently; nothing here combines them into one date or checks
     * that they form a valid one.
     */
    private String diagnosedDate;
    private String diagnosedMonth;
    private String diagnosedYear;

    public String getDiagnosedDate() {
        return diagnosedDate;
    }

    public void setDiagnosedDate(String diagnosedDate) {
        this.diagnosedDate = diagnosedDate;
    }

    public String getDiagnosedMonth() {
        return diagnosedMonth;
    }

    public void setDiagnosedMonth(String diagnosedMonth) {
        this.diagnosedMonth = diagnosedMonth;
    }

    public String getDiagnosedYear() {
        return diagnosedYear;
    }

    public void setDiagnosedYear(String diagnosedYear) {
        this.diagnosedYear = diagnosedYear;
    }
}
