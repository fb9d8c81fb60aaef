/*
 * A Serializable holder for one work-history entry, with a getter and setter per field and no
 * logic or checks between the fields.
 */
package com.privonex.health.hppatient.modules.hplist.model;


/**
 * A past or current post of a care provider: where, what, and from when to when.
 */
public class WorkModel implements java.io.Serializable {
    private String whospitalName;
    private String waddress;
    private String wdesignation;
    /**
     * Stored apart from endDate, and no code here links the two; each is set and read on its own.
     */
    private String wendDate;
    private String hospitalDetails;
    /**
     * Read through getCurrent and false until set; setting it to true does not clear either end
     * date.
     */
    private boolean current;
    /**
     * Dates are plain text. No format is parsed or checked here, so any ordering or comparison is
     * left to the code that reads them.
     */
    private String startDate;
    private String endDate;

    public String getWhospitalName() {
        return whospitalName;
    }

    public void setWhospitalName(String whospitalName) {
        this.whospitalName = whospitalName;
    }

    public String getWaddress() {
        return waddress;
    }

    public void setWaddress(String waddress) {
        this.waddress = waddress;
    }

    public String getWdesignation() {
        return wdesignation;
    }

    public void setWdesignation(String wdesignation) {
        this.wdesignation = wdesignation;
    }

    public String getWendDate() {
        return wendDate;
    }

    public void setWendDate(String wendDate) {
        this.wendDate = wendDate;
    }

    public String getHospitalDetails() {
        return hospitalDetails;
    }

    public void setHospitalDetails(String hospitalDetails) {
        this.hospitalDetails = hospitalDetails;
    }

    public boolean getCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
