/*
 * Holds a device id and a firmware version string, as handed to
 * PPGDeviceInfoListener.onPPGDeviceInfo. Neither is checked, so either may be null.
 */
package ai.velteren.sdk.api.ppg_device_scanner;

/**
 * Identity of a connected PPG device.
 */
public final class PPGDeviceInfo {
    public final String deviceId;
    public final String firmwareVersion;

    public PPGDeviceInfo(String deviceId, String firmwareVersion) {
        this.deviceId = deviceId;
        this.firmwareVersion = firmwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
