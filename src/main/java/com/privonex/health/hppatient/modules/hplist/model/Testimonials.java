/*
 * A Serializable holder that HPFeedbackActivityKT fills from each item of a testimony page and
 * hands to FeedbackAdapter for display. It has no logic beyond its getters and setters.
 */
package com.privonex.health.hppatient.modules.hplist.model;

import java.io.Serializable;

/**
 * One approved feedback (testimony) on a care provider: its text, rating and the date it was last
 * updated.
 */
public class Testimonials implements Serializable {
    private String id;
    private String content;
    /**
     * A float with no range check; an item that lacks ratings leaves it at 0.
     */
    private float ratings;
    private String feedbackUpdatedDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getRatings() {
        return ratings;
    }

    public void setRatings(float ratings) {
        this.ratings = ratings;
    }

    public String getFeedbackUpdatedDate() {
        return feedbackUpdatedDate;
    }

    public void setFeedbackUpdatedDate(String feedbackUpdatedDate) {
        this.feedbackUpdatedDate = feedbackUpdatedDate;
    }

}
