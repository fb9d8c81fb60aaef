package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

/**
 * A blood-pressure reading from a monitor or the offline cache.
 */
public class BloodPressureModel extends BaseSensorModel {

    public BloodPressureModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        super(offlineTrackerDataModel);
    }

    @Override
    protected String getTrackerId() {
        return "1";
    }
}
