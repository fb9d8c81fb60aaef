package ai.velteren.sdk.ppg_data;

import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceType;

/**
 * The gyroscope of a PPG device as the core sees it.
 */
public final class GyroscopeConfig {
    public final String id;
    public final PPGDeviceType type;
    public final double sampleRate;
    public final int range;

    public GyroscopeConfig(String id, PPGDeviceType type, double sampleRate, int range) {
        this.id = id;
        this.type = type;
        this.sampleRate = sampleRate;
        this.range = range;
    }

    public String getID() {
        return id;
    }
}
