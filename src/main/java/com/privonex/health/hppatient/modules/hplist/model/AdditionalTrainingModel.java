/*
 * Holds one training entry as three plain strings with getters and setters. yearOfGraduation is
 * text, so any value is kept as given, including empty or null.
 */
package com.privonex.health.hppatient.modules.hplist.model;


/**
 * An additional training of a care provider: what, where and when.
 */
public class AdditionalTrainingModel implements java.io.Serializable {
    /**
     * Qualification and college are independent fields; either may be null.
     */
    private String qualification;
    private String college;
    private String yearOfGraduation;

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getYearOfGraduation() {
        return yearOfGraduation;
    }

    public void setYearOfGraduation(String yearOfGraduation) {
        this.yearOfGraduation = yearOfGraduation;
    }
}
