/*
 * Plain serializable holder for a review note, with string fields only and no validation. Every
 * field is null until set, and dateCreated stays text, so callers must parse it to a number before
 * formatting.
 */
package com.privonex.health.hppatient.modules.myphr.models.review_notes;

import java.io.Serializable;

/**
 * One review note a doctor wrote: the doctor (nameEmp, resorceUrl his picture), the note and its
 * date (milliseconds, as text).
 */
public class ReviewNotesMainListModel implements Serializable {
    private String id;
    private String text;
    private String nameEmp;
    private String resorceUrl;
    /**
     * A value such as "1500000000000" has to go through Long.parseLong; a null or non-numeric text
     * would throw there.
     */
    private String dateCreated;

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

    public String getNameEmp() {
        return nameEmp;
    }

    public void setNameEmp(String nameEmp) {
        this.nameEmp = nameEmp;
    }

    public String getResorceUrl() {
        return resorceUrl;
    }

    public void setResorceUrl(String resorceUrl) {
        this.resorceUrl = resorceUrl;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
