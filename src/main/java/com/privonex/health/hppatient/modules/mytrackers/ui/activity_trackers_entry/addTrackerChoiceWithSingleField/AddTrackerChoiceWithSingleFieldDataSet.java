/*
 * Adds two fields to the shared entry fields for the choice-and-value form: the chosen radio
 * option (testResult) and the typed value. Its setters return this as the subclass type, so they
 * chain with the inherited setters.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.TrackerEntryDataSet;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

/**
 * What the choice-and-value entry form holds when it is saved.
 */
public class AddTrackerChoiceWithSingleFieldDataSet extends TrackerEntryDataSet<AddTrackerChoiceWithSingleFieldDataSet> {

    private TrackableFieldOptionModel testResult;
    private String value;

    public TrackableFieldOptionModel getTestResult() {
        return testResult;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTestResult(TrackableFieldOptionModel testResult) {
        this.testResult = testResult;
        return this;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value is kept as raw text. It is neither parsed nor range-checked here.
     */
    public AddTrackerChoiceWithSingleFieldDataSet setValue(String value) {
        this.value = value;
        return this;
    }

}
