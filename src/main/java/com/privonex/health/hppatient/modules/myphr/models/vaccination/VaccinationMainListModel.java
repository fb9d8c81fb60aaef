/*
 * Vaccination entry on top of the shared list model, adding the date, disease name, details and
 * lot as plain strings. The date is one string, unlike the split date parts of the diagnosed and
 * procedure entries, and nothing here parses or validates it; every field is null until set.
 */
package com.privonex.health.hppatient.modules.myphr.models.vaccination;

import com.privonex.health.hppatient.modules.myphr.models.PhrMainListModel;

/**
 * One vaccination of the record.
 */
public class VaccinationMainListModel extends PhrMainListModel {
    private String vaccinatedDate;
    private String diseaseName;
    private String details;
    private String lot;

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
}
