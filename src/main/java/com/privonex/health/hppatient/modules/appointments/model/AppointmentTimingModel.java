package com.privonex.health.hppatient.modules.appointments.model;

import java.io.Serializable;

/**
 * One day of a care provider's consultation timings: the day and its time ranges as shown ("09:00
 * - 12:00 UTC", or "not available").
 */
public class AppointmentTimingModel implements Serializable {
    private String week;
    private String time;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
