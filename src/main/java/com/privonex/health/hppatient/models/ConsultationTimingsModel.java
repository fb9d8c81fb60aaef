/*
 * Holds one weekly slot as a day name and two long times, with public fields, matching accessors
 * and Serializable support.
 */
package com.privonex.health.hppatient.models;

/**
 * One weekly consultation slot of a branch: day of week and start/end time.
 */
public class ConsultationTimingsModel implements java.io.Serializable {

    public String dayOfWeek;
    /**
     * No unit or reference point for the two times is fixed here, and both read 0 until set.
     */
    public long startTime;
    public long endTime;

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
