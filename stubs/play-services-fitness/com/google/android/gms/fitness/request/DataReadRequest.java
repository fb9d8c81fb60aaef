package com.google.android.gms.fitness.request;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  which data types to read over which time interval.
 */
public final class DataReadRequest extends TimeRangeReadRequest {

    private DataReadRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends RangeBuilder<Builder> {

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            return range(start, end, unit);
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            return this;
        }

        public Builder enableServerQueries() {
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
