package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A reading from a device (or kept offline) for one tracker, as one entry of a bulk upload.
 */
public abstract class BaseSensorModel implements Serializable {

    private final OfflineTrackerDataModel offlineTrackerDataModel;

    protected BaseSensorModel(OfflineTrackerDataModel offlineTrackerDataModel) {
        this.offlineTrackerDataModel = offlineTrackerDataModel;
    }

    /** The tracker this reading belongs to. */
    protected abstract String getTrackerId();

    public OfflineTrackerDataModel getOfflineTrackerDataModel() {
        return offlineTrackerDataModel;
    }

    /** When the reading was taken, in milliseconds as text; "0" when the device gave no time. */
    public String getDateCreated() {
        return offlineTrackerDataModel.getDate();
    }

    /** The value of the tracker's first field. */
    public String getValue() {
        try {
            return new JSONObject(offlineTrackerDataModel.getConfigJson()).optJSONArray("fields").optJSONObject(0).optString("value");
        } catch (Exception e) {
            return "";
        }
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject()
                .put("trackerId", getTrackerId())
                .put("date", offlineTrackerDataModel.getDate())
                .put("takenFrom", offlineTrackerDataModel.getTakenFrom())
                .put("data", new JSONObject(offlineTrackerDataModel.getConfigJson()));
    }
}
