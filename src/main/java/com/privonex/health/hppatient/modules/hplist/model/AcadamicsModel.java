package com.privonex.health.hppatient.modules.hplist.model;


/**
 * A qualification of a care provider and the year it was obtained.
 */
public class AcadamicsModel implements java.io.Serializable {
    private String yearOfGraduation;
    private String qualification;

    public String getYearOfGraduation() {
        return yearOfGraduation;
    }

    public void setYearOfGraduation(String yearOfGraduation) {
        this.yearOfGraduation = yearOfGraduation;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }
}
