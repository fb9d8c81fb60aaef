package com.privonex.health.hppatient.modules.myphr.models.vaccination;

import java.io.Serializable;

/**
 * One vaccination of the record.
 */
public class VaccinationMainListModel implements Serializable {
    private String id;
    private String text;
    private String vaccinatedDate;
    private String diseaseName;
    private String details;
    private String lot;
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

    public String getVaccinatedDate() {
        return vaccinatedDate;
    }

    public void setVaccinatedDate(String vaccinatedDate) {
        this.vaccinatedDate = vaccinatedDate;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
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
