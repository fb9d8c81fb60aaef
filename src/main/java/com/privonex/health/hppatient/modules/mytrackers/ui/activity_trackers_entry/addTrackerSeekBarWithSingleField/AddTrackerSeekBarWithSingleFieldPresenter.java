package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

/**
 * Checks the seek-bar entry form and saves it.
 */
public interface AddTrackerSeekBarWithSingleFieldPresenter {

    boolean isAPICallInProgress();

    void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isNew);
}
