package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

/**
 * Sends a new or edited ECG entry to the server.
 */
public interface AddEcgTrackerInteractor {

    void saveData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response);

    void updateData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response);
}
