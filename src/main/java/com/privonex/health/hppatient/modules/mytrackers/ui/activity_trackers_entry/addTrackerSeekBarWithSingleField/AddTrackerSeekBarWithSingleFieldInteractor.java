/*
 * Declares the seek-bar form's two server calls: saveData for a new entry and updateData for an
 * edited one. Each reports through the FindCachedResponse listener it is given.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

/**
 * Sends a new or edited seek-bar entry to the server.
 */
public interface AddTrackerSeekBarWithSingleFieldInteractor {

    void saveData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse listener);

    void updateData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse listener);
}
