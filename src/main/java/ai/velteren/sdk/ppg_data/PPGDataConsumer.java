/*
 * Callbacks that a PPG data producer makes on each consumer added to it.
 */
package ai.velteren.sdk.ppg_data;

import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.ppg_device_scanner.PPGDeviceInfo;

/**
 * Receives what a PPG data producer reports.
 */
public interface PPGDataConsumer {
    void onPPGDataProducerReady();

    /**
     * The three overloads differ only by array element type, so a call that passes null needs a
     * cast to pick one.
     */
    void onPPGDataProducerConsume(PPGData[] ppgData);

    void onPPGDataProducerConsume(AccelerometerData[] accelerometerData);

    void onPPGDataProducerConsume(GyroscopeData[] gyroscopeData);

    void onPPGDataProducerError(ErrorData errorData);

    void onPPGDataProducerDeviceInfo(PPGDeviceInfo deviceInfo);

    /**
     * Boxed Integer, so the level may be null.
     */
    void onPPGDataProducerBatteryLevel(Integer batteryLevel);

    void onPPGDataProducerConnectionFailure();

    void onPPGDataProducerDisconnected();
}
