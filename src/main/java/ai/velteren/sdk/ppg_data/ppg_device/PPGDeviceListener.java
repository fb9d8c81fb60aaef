package ai.velteren.sdk.ppg_data.ppg_device;

import ai.velteren.sdk.api.alerts.ErrorData;

/**
 * Receives what a PPG device reports.
 */
public interface PPGDeviceListener {
    void onPPGDeviceStateChange(PPGDeviceState state);

    void onPPGDeviceError(ErrorData errorData);

    void onPPGDeviceConnectionFailure();
}
