package com.privonex.health.hppatient.modules.ihealth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a bulk tracker upload (BULK_TRACKER_ENTRY): a reading read from iHealth, Google
 * Fit or a BLE meter.
 */
public class BulkTrackerEntryData {

    private final iHealthValue value;
    private final String source;

    public BulkTrackerEntryData(iHealthValue value) {
        this(value, value.dataSource);
    }

    public BulkTrackerEntryData(iHealthValue value, String source) {
        this.value = value;
        this.source = source;
    }

    /** The reading's time, in milliseconds, as text. */
    public String getDate() {
        return String.valueOf(value.getmDate());
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = value.toJSON();
        json.put("source", source);
        return json;
    }
}
