package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library: what DataReadRequest and
 * SessionReadRequest share, the data types to read and the time interval.
 */
abstract class TimeRangeReadRequest {

    private final List<DataType> dataTypes;
    private final long startMillis;
    private final long endMillis;

    TimeRangeReadRequest(RangeBuilder<?> builder) {
        this.dataTypes = builder.dataTypes;
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    abstract static class RangeBuilder<B extends RangeBuilder<B>> {
        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis;
        /**
         * A request built without a range reads from time zero to the end of time, while Google
         * Fit's builders reject a build with no valid time interval.
         */
        private long endMillis = Long.MAX_VALUE;

        @SuppressWarnings("unchecked")
        public B read(DataType dataType) {
            dataTypes.add(dataType);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        B range(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return (B) this;
        }
    }
}
