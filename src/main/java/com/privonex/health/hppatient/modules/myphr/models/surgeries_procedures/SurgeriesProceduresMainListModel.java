package com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures;

import java.io.Serializable;

/**
 * One surgery or procedure of the record.
 */
public class SurgeriesProceduresMainListModel implements Serializable {
    private String id;
    private String text;
    private String proceduresDate;
    private String proceduresMonth;
    private String proceduresYear;
    private String doneBy;
    private String implants;
    private String notes;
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

    public String getProceduresDate() {
        return proceduresDate;
    }

    public void setProceduresDate(String proceduresDate) {
        this.proceduresDate = proceduresDate;
    }

    public String getProceduresMonth() {
        return proceduresMonth;
    }

    public void setProceduresMonth(String proceduresMonth) {
        this.proceduresMonth = proceduresMonth;
    }

    public String getProceduresYear() {
        return proceduresYear;
    }

    public void setProceduresYear(String proceduresYear) {
        this.proceduresYear = proceduresYear;
    }

    public String getDoneBy() {
        return doneBy;
    }

    public void setDoneBy(String doneBy) {
        this.doneBy = doneBy;
    }

    public String getImplants() {
        return implants;
    }

    public void setImplants(String implants) {
        this.implants = implants;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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
