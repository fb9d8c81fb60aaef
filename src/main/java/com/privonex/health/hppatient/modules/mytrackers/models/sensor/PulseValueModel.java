package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

/**
 * A pulse reading taken by a blood-pressure monitor.
 */
public class PulseValueModel extends BaseSensorModel {

    public PulseValueModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        super(offlineTrackerDataModel);
    }

    @Override
    protected String getTrackerId() {
        return "8";
    }
}
