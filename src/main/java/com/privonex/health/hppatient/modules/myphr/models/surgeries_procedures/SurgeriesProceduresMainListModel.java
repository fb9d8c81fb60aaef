/*
 * Surgery or procedure entry on top of the shared list model. It adds the date split into
 * proceduresDate, proceduresMonth and proceduresYear, plus who did it and any implants. All five
 * are plain strings with no parsing, so a partial date, for example only a year, can be stored
 * with the other parts left null.
 */
package com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures;

import com.privonex.health.hppatient.modules.myphr.models.PhrMainListModel;

/**
 * One surgery or procedure of the record.
 */
public class SurgeriesProceduresMainListModel extends PhrMainListModel {
    /**
     * The three date parts are set independently; nothing here checks that they form a real date.
     */
    private String proceduresDate;
    private String proceduresMonth;
    private String proceduresYear;
    private String doneBy;
    private String implants;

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
}
