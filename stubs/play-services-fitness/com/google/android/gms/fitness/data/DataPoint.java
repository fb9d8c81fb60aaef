/*
 * Holds one reading's type, millisecond interval, source package and field values by name;
 * getTimestamp gives the end time, and a field never set reads as integer 0.
 */
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  one reading of a data type, over a time interval.
 */
public final class DataPoint {

    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final DataSource originalDataSource;
    private final Map<String, Value> values = new HashMap<>();

    public DataPoint(DataType dataType, long startMillis, long endMillis, String appPackageName) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.originalDataSource = new DataSource(appPackageName);
    }

    /** Sets a field's value (the stand-in's way to fill a reading). */
    public DataPoint setValue(String fieldName, float value, boolean isInt) {
        values.put(fieldName, new Value(value, isInt));
        return this;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        Value v = values.get(field.getName());
        return v != null ? v : new Value(0, true);
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }
}
