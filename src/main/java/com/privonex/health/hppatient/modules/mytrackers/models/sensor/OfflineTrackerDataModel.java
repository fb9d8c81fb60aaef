package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import java.io.Serializable;

/**
 * A tracker entry kept for upload: the tracker's filled config JSON, the reading time
 * (milliseconds as text, "0" when unknown) and where it came from.
 */
public class OfflineTrackerDataModel implements Serializable {

    private String configJson;
    private String date;
    private int takenFrom;

    public String getConfigJson() {
        return configJson;
    }

    public OfflineTrackerDataModel setConfigJson(String configJson) {
        this.configJson = configJson;
        return this;
    }

    public String getDate() {
        return date;
    }

    public OfflineTrackerDataModel setDate(String date) {
        this.date = date;
        return this;
    }

    public int getTakenFrom() {
        return takenFrom;
    }

    public OfflineTrackerDataModel setTakenFrom(int takenFrom) {
        this.takenFrom = takenFrom;
        return this;
    }
}
