/*
 * Holds one recognition of a care provider as three strings. The year is text, so no number check
 * or range applies. Because it is Serializable, the object can be placed in an intent or bundle.
 */
package com.privonex.health.hppatient.modules.hplist.model;


/**
 * A recognition a care provider received, with its year and a comment.
 */
public class AchievementsModel implements java.io.Serializable {
    private String recognition;
    private String yearOfRecognition;
    private String recognitionComment;

    public String getRecognition() {
        return recognition;
    }

    public void setRecognition(String recognition) {
        this.recognition = recognition;
    }

    public String getYearOfRecognition() {
        return yearOfRecognition;
    }

    public void setYearOfRecognition(String yearOfRecognition) {
        this.yearOfRecognition = yearOfRecognition;
    }

    public String getRecognitionComment() {
        return recognitionComment;
    }

    public void setRecognitionComment(String recognitionComment) {
        this.recognitionComment = recognitionComment;
    }
}
