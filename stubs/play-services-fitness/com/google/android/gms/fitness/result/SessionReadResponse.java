package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  the sessions a session read returned, each with its data sets.
 */
public class SessionReadResponse {

    private final Map<Session, List<DataSet>> sessions;

    public SessionReadResponse(Map<Session, List<DataSet>> sessions) {
        this.sessions = new LinkedHashMap<>(sessions);
    }

    public List<Session> getSessions() {
        return new ArrayList<>(sessions.keySet());
    }

    public List<DataSet> getDataSet(Session session) {
        List<DataSet> sets = sessions.get(session);
        return sets != null ? sets : new ArrayList<DataSet>();
    }
}
