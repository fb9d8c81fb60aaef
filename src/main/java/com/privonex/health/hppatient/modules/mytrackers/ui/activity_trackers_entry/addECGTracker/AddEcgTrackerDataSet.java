package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.TrackerEntryDataSet;

/**
 * What the ECG entry form holds when it is saved.
 */
public class AddEcgTrackerDataSet extends TrackerEntryDataSet<AddEcgTrackerDataSet> {
}
