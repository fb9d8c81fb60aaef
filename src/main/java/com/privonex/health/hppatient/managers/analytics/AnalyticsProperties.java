/*
 * Holds the property keys, as the strings they are recorded under, that events can carry in their
 * properties object.
 */
package com.privonex.health.hppatient.managers.analytics;

/**
 * Property names attached to analytics events.
 */
public final class AnalyticsProperties {
    public static final String PROPERTY_APPOINTMENT_ID = "Appointment Id";
    public static final String PROPERTY_BY = "By";
    public static final String PROPERTY_FROM = "From";
    public static final String PROPERTY_ID = "Id";
    public static final String PROPERTY_MOBILE_NO = "Mobile No";
    public static final String PROPERTY_REASON = "Reason";
    public static final String PROPERTY_STATE = "State";
    public static final String PROPERTY_TYPE = "Type";
    public static final String PROPERTY_USERNAME = "Username";

    /**
     * The private constructor stops instances from being made; the class only carries constants.
     */
    private AnalyticsProperties() {
    }
}
