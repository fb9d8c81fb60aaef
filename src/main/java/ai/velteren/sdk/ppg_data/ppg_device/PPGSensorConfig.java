package ai.velteren.sdk.ppg_data.ppg_device;

/**
 * The PPG sensor of a device as the core sees it.
 */
public final class PPGSensorConfig {
    public final String id;
    public final PPGDeviceType type;
    public final double sampleRate;

    public PPGSensorConfig(String id, PPGDeviceType type, double sampleRate) {
        this.id = id;
        this.type = type;
        this.sampleRate = sampleRate;
    }

    public String getID() {
        return id;
    }
}
