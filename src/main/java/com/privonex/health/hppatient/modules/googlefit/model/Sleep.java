/*
 * Turns a sleep session's start and end instants into the day and time strings that the tracker
 * fields use. It also adds the session's segments, awake seconds and out-of-bed value to the
 * "data" object of the base JSON.
 */
package com.privonex.health.hppatient.modules.googlefit.model;

import com.privonex.health.hppatient.modules.ihealth.model.iHealthValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A sleep session, read from Google Fit, stored as the Sleep screen stores a night (start and end
 * day and time, its quality), with its segments, awake and out-of-bed seconds beside them.
 */
public class Sleep extends iHealthValue {

    private long mStartDate;
    private long mEndDate;
    private JSONArray segments;
    private long awakeSeconds;
    private long outofbed;

    public void setmStartDate(long mStartDate) {
        this.mStartDate = mStartDate;
    }

    public void setmEndDate(long mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setSegments(JSONArray segments) {
        this.segments = segments;
    }

    public void setAwakeSeconds(long awakeSeconds) {
        this.awakeSeconds = awakeSeconds;
    }

    public void setOutofbed(long outofbed) {
        this.outofbed = outofbed;
    }

    @Override
    protected String trackerId() {
        return "5";
    }

    @Override
    protected Object[][] fields() {
        // New formatters are created on each call. Both use the device's default time zone, so an
        // instant of 0 gives a time of "00:00" only where that zone is UTC. "Sleep Quality" is
        // always sent empty.
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH), time = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return new Object[][]{{"Start Date", day.format(new Date(mStartDate))}, {"Start Time", time.format(new Date(mStartDate))},
                {"End Date", day.format(new Date(mEndDate))}, {"End Time", time.format(new Date(mEndDate))}, {"Sleep Quality", ""}};
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        // The base JSON must contain a "data" object, otherwise getJSONObject throws
        // JSONException. A null segments array removes the "segments" key instead of writing null.
        json.getJSONObject("data").put("segments", segments).put("awake", awakeSeconds).put("outOfBed", outofbed);
        return json;
    }
}
