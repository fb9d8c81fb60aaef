/*
 * Holds one service as public fields with getters and setters, and is Serializable; nothing here
 * checks or derives a value.
 */
package com.privonex.health.hppatient.models;

/**
 * A service (offering) of the organization, with its scheduled duration.
 */
public class ServicesModel implements java.io.Serializable {

    public String id;
    public String name;
    /**
     * Free text; no set of offering types is fixed here.
     */
    public String offeringsType;
    /**
     * A primitive long in minutes, so it reads 0 until set.
     */
    public long scheduledDurationInMins;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferingsType() {
        return offeringsType;
    }

    public void setOfferingsType(String offeringsType) {
        this.offeringsType = offeringsType;
    }

    public long getScheduledDurationInMins() {
        return scheduledDurationInMins;
    }

    public void setScheduledDurationInMins(long scheduledDurationInMins) {
        this.scheduledDurationInMins = scheduledDurationInMins;
    }
}
