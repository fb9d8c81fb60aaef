/*
 * Collects what one graph needs in a single object: graphValueModelsArray holds one inner list of
 * GraphValueModel points per field, alongside the earliest and latest reading dates and the y-axis
 * maxima. Setters return this for chaining. The series list is stored by reference, so a list
 * passed to setGraphValueModelsArray stays shared with the caller.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import java.util.ArrayList;

/**
 * A tracker's graph: one series of readings per field, with the date range and the y maxima.
 */
public class GraphData {

    /**
     * Starts as an empty outer list, so a fresh GraphData has no series and the getter returns
     * non-null until a setter passes null.
     */
    private ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new ArrayList<>();
    private long maxReadingDate;
    private long minReadingDate;
    private int maxYCount;
    private float maxYValue;

    public ArrayList<ArrayList<GraphValueModel>> getGraphValueModelsArray() {
        return graphValueModelsArray;
    }

    public GraphData setGraphValueModelsArray(ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray) {
        this.graphValueModelsArray = graphValueModelsArray;
        return this;
    }

    public long getMaxReadingDate() {
        return maxReadingDate;
    }

    public GraphData setMaxReadingDate(long maxReadingDate) {
        this.maxReadingDate = maxReadingDate;
        return this;
    }

    public long getMinReadingDate() {
        return minReadingDate;
    }

    public GraphData setMinReadingDate(long minReadingDate) {
        this.minReadingDate = minReadingDate;
        return this;
    }

    public int getMaxYCount() {
        return maxYCount;
    }

    public GraphData setMaxYCount(int maxYCount) {
        this.maxYCount = maxYCount;
        return this;
    }

    public float getMaxYValue() {
        return maxYValue;
    }

    public GraphData setMaxYValue(float maxYValue) {
        this.maxYValue = maxYValue;
        return this;
    }
}
