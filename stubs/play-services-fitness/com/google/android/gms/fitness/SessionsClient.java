package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  reads the sleep segments held by the stand-in store
 * ({@link Fitness#store}) in the interval, as one session spanning them.
 */
public class SessionsClient {

    SessionsClient() {
    }

    public Task<SessionReadResponse> readSession(SessionReadRequest request) {
        Map<Session, List<DataSet>> sessions = new LinkedHashMap<>();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        DataSet set = new DataSet(DataType.TYPE_SLEEP_SEGMENT);
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        synchronized (Fitness.store) {
            for (DataPoint point : Fitness.store) {
                long s = point.getStartTime(TimeUnit.MILLISECONDS), e = point.getEndTime(TimeUnit.MILLISECONDS);
                if (point.getDataType().getName().equals(DataType.TYPE_SLEEP_SEGMENT.getName()) && s >= start && e <= end) {
                    set.getDataPoints().add(point);
                    first = Math.min(first, s);
                    last = Math.max(last, e);
                }
            }
        }
        if (!set.getDataPoints().isEmpty()) {
            List<DataSet> sets = new ArrayList<>();
            sets.add(set);
            // Builds one session spanning every sleep segment that lies inside the interval,
            // unlike Google Fit, which returns the sessions apps recorded. An empty read gives no
            // session.
            sessions.put(new Session(first, last), sets);
        }
        return Tasks.forResult(new SessionReadResponse(sessions));
    }
}
