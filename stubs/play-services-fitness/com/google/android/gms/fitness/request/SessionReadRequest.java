package com.google.android.gms.fitness.request;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  which sessions to read over which time interval.
 */
public final class SessionReadRequest extends TimeRangeReadRequest {

    private SessionReadRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends RangeBuilder<Builder> {

        public Builder readSessionsFromAllApps() {
            return this;
        }

        public Builder includeSleepSessions() {
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            return range(start, end, unit);
        }

        public SessionReadRequest build() {
            return new SessionReadRequest(this);
        }
    }
}
