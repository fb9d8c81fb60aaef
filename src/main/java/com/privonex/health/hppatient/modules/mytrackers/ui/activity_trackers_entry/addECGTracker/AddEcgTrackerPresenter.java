package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

/**
 * Checks the ECG entry form and saves it.
 */
public interface AddEcgTrackerPresenter {

    boolean isAPICallInProgress();

    void validateFields(AddEcgTrackerDataSet dataSet, boolean isNew);
}
