/*
 * Holds the organization's feedback switches as plain booleans that Jackson fills from the
 * configuration JSON. Unknown keys are skipped. A missing key leaves its flag false, so each
 * feature stays off unless the JSON turns it on. Callers can read the flags through either the
 * is-getters or the public fields.
 */
package com.privonex.health.hppatient.modules.feedback.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The organization's patient feedback settings, as read from the "configuration" object of the
 * organization metadata: whether feedback is on, which parts of the form are asked (rating,
 * comment), where it goes (internal, external review sites) and when it is offered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackConfiguration {

    /**
     * Each JSON key is the field name, and the matching is/set pair shares that name, so Jackson
     * treats the field and its accessors as one property. Renaming one without the others splits
     * it into two properties.
     */
    public boolean patientFeedbackEnabled;
    public boolean patientFeedbackFrontendDisplay;
    public boolean addFeedbackOptionForPatient;
    public boolean enableExternalFeedback;
    public boolean enableInternalFeedback;
    public boolean collectFeedbackRating;
    public boolean collectFeedbackComment;
    public boolean displayFeedbackRating;
    public boolean displayFeedbackFormAfterVideoConsultation;

    /**
     * Each getter returns its field as stored. No flag here depends on another, so
     * patientFeedbackEnabled being false does not clear the others.
     */
    public boolean isPatientFeedbackEnabled() {
        return patientFeedbackEnabled;
    }

    public void setPatientFeedbackEnabled(boolean patientFeedbackEnabled) {
        this.patientFeedbackEnabled = patientFeedbackEnabled;
    }

    public boolean isPatientFeedbackFrontendDisplay() {
        return patientFeedbackFrontendDisplay;
    }

    public void setPatientFeedbackFrontendDisplay(boolean patientFeedbackFrontendDisplay) {
        this.patientFeedbackFrontendDisplay = patientFeedbackFrontendDisplay;
    }

    public boolean isAddFeedbackOptionForPatient() {
        return addFeedbackOptionForPatient;
    }

    public void setAddFeedbackOptionForPatient(boolean addFeedbackOptionForPatient) {
        this.addFeedbackOptionForPatient = addFeedbackOptionForPatient;
    }

    /**
     * External and internal feedback are separate flags, so both, either or neither may be on.
     */
    public boolean isEnableExternalFeedback() {
        return enableExternalFeedback;
    }

    public void setEnableExternalFeedback(boolean enableExternalFeedback) {
        this.enableExternalFeedback = enableExternalFeedback;
    }

    public boolean isEnableInternalFeedback() {
        return enableInternalFeedback;
    }

    public void setEnableInternalFeedback(boolean enableInternalFeedback) {
        this.enableInternalFeedback = enableInternalFeedback;
    }

    /**
     * Collecting a rating and displaying a rating are independent flags here; setting one does not
     * set the other.
     */
    public boolean isCollectFeedbackRating() {
        return collectFeedbackRating;
    }

    public void setCollectFeedbackRating(boolean collectFeedbackRating) {
        this.collectFeedbackRating = collectFeedbackRating;
    }

    public boolean isCollectFeedbackComment() {
        return collectFeedbackComment;
    }

    public void setCollectFeedbackComment(boolean collectFeedbackComment) {
        this.collectFeedbackComment = collectFeedbackComment;
    }

    public boolean isDisplayFeedbackRating() {
        return displayFeedbackRating;
    }

    public void setDisplayFeedbackRating(boolean displayFeedbackRating) {
        this.displayFeedbackRating = displayFeedbackRating;
    }

    public boolean isDisplayFeedbackFormAfterVideoConsultation() {
        return displayFeedbackFormAfterVideoConsultation;
    }

    public void setDisplayFeedbackFormAfterVideoConsultation(boolean displayFeedbackFormAfterVideoConsultation) {
        this.displayFeedbackFormAfterVideoConsultation = displayFeedbackFormAfterVideoConsultation;
    }
}
