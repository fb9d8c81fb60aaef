/*
 * Holds the rating for one interaction as Serializable public fields with accessors. When Jackson
 * reads it from JSON, keys with no matching property are skipped.
 */
package com.privonex.health.hppatient.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The rating the patient gave an employee for one interaction (read from JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployeeInteractionRating implements java.io.Serializable {

    public String id;
    /**
     * A primitive float, so a JSON object without a rating key leaves it at 0.0; no range is
     * enforced.
     */
    public float rating;
    /**
     * Free text; this class gives it no set of allowed values.
     */
    public String feedBackState;
    public String comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getFeedBackState() {
        return feedBackState;
    }

    public void setFeedBackState(String feedBackState) {
        this.feedBackState = feedBackState;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
