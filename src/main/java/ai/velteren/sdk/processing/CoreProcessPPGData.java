package ai.velteren.sdk.processing;

/**
 * One batch of device samples (PPG, gyroscope or accelerometer) for the core, with the sensor's id.
 */
public final class CoreProcessPPGData {
    public final Object[] data;
    public final String sensorId;

    public CoreProcessPPGData(Object[] data, String sensorId) {
        this.data = data;
        this.sensorId = sensorId;
    }

    public Object[] getData() {
        return data;
    }

    public String getSensorId() {
        return sensorId;
    }
}
