/*
 * Adds two fields to the shared entry fields for the seek-bar form: the chosen status option and
 * the seek bar's integer scale value. Its setters return this as the subclass type, so they chain
 * with the inherited setters.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.TrackerEntryDataSet;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

/**
 * What the seek-bar entry form holds when it is saved.
 */
public class AddTrackerSeekBarWithSingleFieldDataSet extends TrackerEntryDataSet<AddTrackerSeekBarWithSingleFieldDataSet> {

    private TrackableFieldOptionModel status;
    /**
     * A primitive int, so an unset scale reads as 0 and cannot be told apart from a chosen 0.
     */
    private int scaleValue;

    public TrackableFieldOptionModel getStatus() {
        return status;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setStatus(TrackableFieldOptionModel status) {
        this.status = status;
        return this;
    }

    public int getScaleValue() {
        return scaleValue;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setScaleValue(int scaleValue) {
        this.scaleValue = scaleValue;
        return this;
    }

}
