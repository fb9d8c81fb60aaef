package com.privonex.health.hppatient.modules.feedback.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One patient feedback record as returned by the feedback details request: its state
 * (REQUESTED, VIEWED, COMPLETED), level (HEALTH_PROVIDER, HEALTH_PROVIDER_GENERAL,
 * PRACTICE_LOCATION, ORGANIZATION), the rating and comment given, the interaction it is about and
 * the external review links offered (read from JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackDetailsModel {

    public String id;
    public String feedBackState = "";
    public String patientFeedbackLvl = "";
    public float rating;
    public String comment;
    public String commentHelpText;
    public boolean externalReviewLinkClicked;
    public String honorific;
    public String employeeName;
    public String offeringType;
    public String practiceLocationName;
    public String organizationName;
    /** Day of the service, epoch milliseconds. */
    public Long serviceTimeDate;
    /** Start of the service in minutes from midnight (570 = 9:30). */
    public Integer serviceTime;
    public Timezone timezone;
    public List<ExternalReviewLink> externalReviewLinks = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getFeedBackState() {
        return feedBackState;
    }

    public String getPatientFeedbackLvl() {
        return patientFeedbackLvl;
    }

    public float getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentHelpText() {
        return commentHelpText;
    }

    public boolean isExternalReviewLinkClicked() {
        return externalReviewLinkClicked;
    }

    public String getHonorific() {
        return honorific;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getOfferingType() {
        return offeringType;
    }

    public String getPracticeLocationName() {
        return practiceLocationName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public Long getServiceTimeDate() {
        return serviceTimeDate;
    }

    public Integer getServiceTime() {
        return serviceTime;
    }

    public Timezone getTimezone() {
        return timezone;
    }

    public List<ExternalReviewLink> getExternalReviewLinks() {
        return externalReviewLinks;
    }

    /** The time zone the service time is given in. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Timezone {
        public String timezoneCode;

        public String getTimezoneCode() {
            return timezoneCode;
        }
    }

    /** A review site (e.g. GOOGLE) where the patient may also leave a review. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExternalReviewLink {
        public String id;
        public String externalReviewUrlType;
        public String externalReviewUrl;

        public String getId() {
            return id;
        }

        public String getExternalReviewUrlType() {
            return externalReviewUrlType;
        }

        public String getExternalReviewUrl() {
            return externalReviewUrl;
        }
    }
}
