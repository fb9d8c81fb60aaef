/*
 * Describes a single plotted point, built with chained setters such as new
 * GraphValueModel().setReading("120").setRecordedDate(d); GraphData groups these points into one
 * list per field.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

/**
 * One point of a tracker graph: the reading of one field of one entry and when it was taken.
 */
public class GraphValueModel {

    private String id;
    /**
     * The reading is kept as text rather than a number, so anything that plots it has to parse it
     * first.
     */
    private String reading;
    private String trackerEntryNamel;
    /**
     * Date and time are separate longs that default to 0, while graphDateTime holds an already
     * formatted string; nothing here keeps the three consistent.
     */
    private long recordedDate;
    private long recordedTime;
    private String graphDateTime;

    public String getId() {
        return id;
    }

    public GraphValueModel setId(String id) {
        this.id = id;
        return this;
    }

    public String getReading() {
        return reading;
    }

    public GraphValueModel setReading(String reading) {
        this.reading = reading;
        return this;
    }

    public String getTrackerEntryNamel() {
        return trackerEntryNamel;
    }

    public GraphValueModel setTrackerEntryNamel(String trackerEntryNamel) {
        this.trackerEntryNamel = trackerEntryNamel;
        return this;
    }

    public long getRecordedDate() {
        return recordedDate;
    }

    public GraphValueModel setRecordedDate(long recordedDate) {
        this.recordedDate = recordedDate;
        return this;
    }

    public long getRecordedTime() {
        return recordedTime;
    }

    public GraphValueModel setRecordedTime(long recordedTime) {
        this.recordedTime = recordedTime;
        return this;
    }

    public String getGraphDateTime() {
        return graphDateTime;
    }

    public GraphValueModel setGraphDateTime(String graphDateTime) {
        this.graphDateTime = graphDateTime;
        return this;
    }
}
