package com.privonex.health.hppatient.modules.googlefit.model;

import com.privonex.health.hppatient.modules.ihealth.model.iHealthValue;

import org.json.JSONArray;

/**
 * A sleep session, read from Google Fit, with its segments.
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
        return new Object[][]{{"Start", mStartDate}, {"End", mEndDate}, {"Segments", segments}, {"Awake", awakeSeconds}, {"Out of bed", outofbed}};
    }
}
