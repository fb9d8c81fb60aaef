package ai.velteren.sdk.ppg_data.ppg_device;

/**
 * The connection states of a PPG device.
 */
public enum PPGDeviceState {
    INIT,
    CONNECTING,
    CONNECTED,
    READY,
    DISCONNECTED
}
