/*
 * Wraps a single tracker model so that a package's monitored list can hold it. The trackable may
 * be null, and AddEntryTrackableListAdapter checks for that before showing the row's name or
 * opening an entry for it.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import java.io.Serializable;

/**
 * A tracker that a package monitors.
 */
public class MonitoredTrackablesModel implements Serializable {
    private MyTrackerModel trackable;

    public MyTrackerModel getTrackable() {
        return trackable;
    }

    public void setTrackable(MyTrackerModel trackable) {
        this.trackable = trackable;
    }
}
