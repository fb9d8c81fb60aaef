package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  reads the data points held by the stand-in store
 * ({@link Fitness#store}) of the requested types within the requested interval.
 */
public class HistoryClient {

    HistoryClient() {
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataSet> sets = new ArrayList<>();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        for (DataType type : request.getDataTypes()) {
            DataSet set = new DataSet(type);
            synchronized (Fitness.store) {
                for (DataPoint point : Fitness.store) {
                    long t = point.getTimestamp(TimeUnit.MILLISECONDS);
                    if (point.getDataType().getName().equals(type.getName()) && t >= start && t <= end) {
                        set.getDataPoints().add(point);
                    }
                }
            }
            sets.add(set);
        }
        // The task is already complete when it is returned, unlike Google Fit, which completes it
        // after the read.
        return Tasks.forResult(new DataReadResponse(sets));
    }
}
