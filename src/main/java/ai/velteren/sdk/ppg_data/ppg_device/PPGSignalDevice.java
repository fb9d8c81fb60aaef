/*
 * A PPG device with one listener slot, set and cleared by setListener and removeListener. It
 * offers connect and disconnect, its state, and the configs of its PPG sensor, gyroscope and
 * accelerometer.
 */
package ai.velteren.sdk.ppg_data.ppg_device;

import ai.velteren.sdk.ppg_data.AccelerometerConfig;
import ai.velteren.sdk.ppg_data.GyroscopeConfig;

/**
 * A PPG device the SDK connects to.
 */
public interface PPGSignalDevice {
    void setListener(PPGDeviceListener listener);

    void removeListener();

    PPGDeviceState getState();

    void setTimestampEnabled(boolean enabled);

    void connect();

    void disconnect();

    PPGSensorConfig getPPGSensorConfig();

    GyroscopeConfig getGyroscopeConfig();

    AccelerometerConfig getAccelerometerConfig();
}
