package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.modules.settings.models.UserUnitSettingsModel;

/**
 * Sends a new or edited choice-and-value entry, and the user's unit settings, to the server.
 */
public interface AddTrackerChoiceWithSingleFieldInteractor {

    void saveData(AddTrackerChoiceWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse response);

    void updateData(AddTrackerChoiceWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse response);

    void updateUnitSettings(UserUnitSettingsModel unitSettings, FetchCachedResponse.FindCachedResponse response);
}
