package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

/**
 * Checks the choice-and-value entry form, saves it and changes its unit.
 */
public interface AddTrackerChoiceWithSingleFieldPresenter {

    int getCurrentUnit();

    int getOriginalUnit();

    boolean isAPICallInProgress();

    void updateUnitSettings(int unit);

    void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isNewEntry);
}
