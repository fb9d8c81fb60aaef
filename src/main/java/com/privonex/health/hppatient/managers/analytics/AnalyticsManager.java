package com.privonex.health.hppatient.managers.analytics;

import com.privonex.health.hppatient.managers.analytics.model.People;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Records analytics events for the current user: timed events carry their duration, and
 * recorded events wait in a queue until flush hands them to the log.
 */
public final class AnalyticsManager {

    private static final String TAG = "Analytics";
    private static final Map<AnalyticsEvents, Long> timers = new EnumMap<>(AnalyticsEvents.class);
    private static final List<JSONObject> pending = new ArrayList<>();
    private static People people;

    private AnalyticsManager() {
    }

    /** The user following events are recorded for; null after sign-out. */
    public static synchronized void setPeople(People user) {
        people = user;
    }

    public static synchronized People getPeople() {
        return people;
    }

    public static synchronized void startTimer(AnalyticsEvents event) {
        timers.put(event, System.currentTimeMillis());
    }

    /** Records the event with its duration since startTimer (when one was started). */
    public static synchronized void stopTimer(AnalyticsEvents event, JSONObject properties) {
        track(event, properties);
    }

    /** Queues the event with its properties (may be null). */
    public static synchronized void track(AnalyticsEvents event, JSONObject properties) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("event", event.getEventName());
            entry.put("time", System.currentTimeMillis());
            Long start = timers.remove(event);
            if (start != null) {
                entry.put("duration", (System.currentTimeMillis() - start) / 1000.0);
            }
            if (people != null && people.getUserId() != null) {
                entry.put("distinct_id", people.getUserId());
            }
            if (properties != null) {
                entry.put("properties", properties);
            }
        } catch (JSONException e) {
            return;
        }
        pending.add(entry);
    }

    /** Events recorded and not yet flushed. */
    public static synchronized List<JSONObject> getPendingEvents() {
        return new ArrayList<>(pending);
    }

    /** Hands the queued events to the log and empties the queue. */
    public static synchronized void flush() {
        for (JSONObject entry : pending) {
            print.d(TAG, entry.toString());
        }
        pending.clear();
    }

    /**
     * Collects the properties of one event: put each, then track.
     */
    public static final class EventBuilder {
        private final AnalyticsEvents event;
        private final JSONObject properties = new JSONObject();

        public EventBuilder(AnalyticsEvents event) {
            this.event = event;
        }

        public EventBuilder put(String key, Object value) {
            try {
                properties.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public void track() {
            AnalyticsManager.track(event, properties);
        }
    }
}
