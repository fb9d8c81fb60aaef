package ai.velteren.sdk.ppg_data.ppg_device;

/**
 * The PPG devices a session can measure with.
 */
public enum PPGDeviceType {
    POLAR
}
