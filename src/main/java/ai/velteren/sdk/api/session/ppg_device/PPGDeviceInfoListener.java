package ai.velteren.sdk.api.session.ppg_device;

import ai.velteren.sdk.api.ppg_device_scanner.PPGDeviceInfo;

/**
 * Receives the connected PPG device's identity and battery level.
 */
public interface PPGDeviceInfoListener {
    void onPPGDeviceInfo(PPGDeviceInfo ppgDeviceInfo);

    void onPPGDeviceBatteryLevel(Integer batteryLevel);
}
