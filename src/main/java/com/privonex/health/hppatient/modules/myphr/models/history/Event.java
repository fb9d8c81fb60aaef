/*
 * Immutable record built once from a JSON object: each text field is read through text(), and
 * dateCreated by the same presence checks as a boxed Long. As a result the constructor tolerates a
 * null object, and the getters report null for anything absent.
 */
package com.privonex.health.hppatient.modules.myphr.models.history;

import org.json.JSONObject;

/**
 * One change in the history of a health-record item: which property changed, from what to what,
 * and when (milliseconds).
 */
public class Event {
    private final String propertyName;
    private final String oldValue;
    private final String newValue;
    private final Long dateCreated;

    public Event(JSONObject object) {
        propertyName = text(object, "propertyName");
        oldValue = text(object, "oldValue");
        newValue = text(object, "newValue");
        // A key holding JSON null gives null, not 0: {"dateCreated":null} leaves the field null,
        // while {"dateCreated":5} gives 5.
        dateCreated = object != null && object.has("dateCreated") && !object.isNull("dateCreated") ? object.optLong("dateCreated") : null;
    }

    /**
     * Returns null for a null object, a missing key or an explicit JSON null; any other value,
     * even a number, comes back as its string form through optString.
     */
    private static String text(JSONObject object, String key) {
        return object == null || !object.has(key) || object.isNull(key) ? null : object.optString(key);
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public Long getDateCreated() {
        return dateCreated;
    }
}
