/*
 * Lists each event the app can report and maps it to the name it is recorded under.
 * AnalyticsManager.track writes getEventName() into each queued entry's "event" field. Its timer
 * map is keyed by these constants, so one event can have only one running timer at a time.
 */
package com.privonex.health.hppatient.managers.analytics;

/**
 * The analytics events the app reports, each with the name it is recorded under.
 */
public enum AnalyticsEvents {
    /**
     * The string, not the constant name, is what track records: renaming a constant leaves
     * recorded entries unchanged, while editing its string changes them.
     */
    EVENT_ACCOUNT_SETTINGS_CLICKED("Account Settings Clicked"),
    EVENT_ADD_HEALTH_TRACKER_CLICKED("Add Health Tracker Clicked"),
    EVENT_ADD_MEDICAL_REPORT_CLICKED("Add Medical Report Clicked"),
    EVENT_ADD_MEDICATION_CLICKED("Add Medication Clicked"),
    EVENT_ASK_QUESTION_CLICKED("Ask Question Clicked"),
    EVENT_BOOK_APPOINTMENT_CLICKED("Book Appointment Clicked"),
    EVENT_HEALTH_JOURNAL_CLICKED("Health Journal Clicked"),
    EVENT_HEALTH_NETWORK_MONITORING("Health Network Monitoring"),
    EVENT_HEALTH_NETWORK_OPENED("Health Network Opened"),
    EVENT_HEALTH_NETWORK_STREAM_CLICKED("Health Network Stream Clicked"),
    EVENT_HEALTH_NETWORK_STREAM_LIKED("Health Network Stream Liked"),
    EVENT_HEALTH_NETWORK_STREAM_READ_MORE("Health Network Stream Read More"),
    EVENT_HEALTH_NETWORK_STREAM_SHARED("Health Network Stream Shared"),
    /**
     * Recorded names are not derived from the constant names by any rule; this one is recorded as
     * "iHealth Enabled".
     */
    EVENT_I_HEALTH_ENABLED("iHealth Enabled"),
    EVENT_LOGIN("Login"),
    EVENT_LOGIN_BUTTON_CLICKED("Login Button Clicked"),
    EVENT_LOGIN_FAILED("Login Failed"),
    EVENT_MOBILE_NO_VERIFICATION_FAILURE("Mobile No Verification Failure"),
    EVENT_MOBILE_NO_VERIFICATION_SUCCESS("Mobile No Verification Success"),
    EVENT_MY_DEVICE_CLICKED("My Device Clicked"),
    EVENT_SIGN_UP_BUTTON_CLICKED("Sign Up Button Clicked"),
    EVENT_SIGN_UP_FAILURE("Sign Up Failure"),
    EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED("Start Video Consultation Button Clicked"),
    EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_OFF("Video Consultation Camera Switched Off"),
    EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_ON("Video Consultation Camera Switched On"),
    EVENT_VIDEO_CONSULTATION_INTERRUPTED("Video Consultation Interrupted"),
    EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_OFF("Video Consultation Mic Switched Off"),
    EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_ON("Video Consultation Mic Switched On"),
    EVENT_VIDEO_CONSULTATION_ON_HOLD("Video Consultation On Hold"),
    EVENT_VIDEO_CONSULTATION_STARTED("Video Consultation Started"),
    EVENT_VIDEO_CONSULTATION_STOPPED("Video Consultation Stopped");

    /**
     * The name is set once by the constructor and is final, so no constant's name can change at
     * run time.
     */
    private final String eventName;

    AnalyticsEvents(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
