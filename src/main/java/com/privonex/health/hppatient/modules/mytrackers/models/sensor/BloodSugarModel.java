package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

/**
 * A blood-sugar reading from a meter or the offline cache.
 */
public class BloodSugarModel extends BaseSensorModel {

    public BloodSugarModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        super(offlineTrackerDataModel);
    }

    @Override
    protected String getTrackerId() {
        return "3";
    }
}
