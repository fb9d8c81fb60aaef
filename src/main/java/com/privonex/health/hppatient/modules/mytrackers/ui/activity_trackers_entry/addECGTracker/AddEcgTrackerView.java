package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.TrackerEntryView;

/**
 * The ECG entry screen, as its presenter sees it.
 */
public interface AddEcgTrackerView extends TrackerEntryView {

    void showEmptyValidationErrorForAttachments();
}
