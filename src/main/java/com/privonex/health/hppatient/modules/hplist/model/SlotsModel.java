package com.privonex.health.hppatient.modules.hplist.model;


/**
 * One working time range of a practice location on a day of the week.
 */
public class SlotsModel implements java.io.Serializable {
    private String startTime;
    private String endTime;
    private String dayOfWeek;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
