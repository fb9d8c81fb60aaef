package ai.velteren.sdk.ppg_data;

import ai.velteren.sdk.ppg_data.ppg_device.PPGSensorConfig;

/**
 * Produces the samples of a PPG device for its consumers.
 */
public interface PPGDataProducer {
    PPGSensorConfig getPPGSensorConfig();

    GyroscopeConfig getGyroscopeConfig();

    AccelerometerConfig getAccelerometerConfig();

    void addConsumer(PPGDataConsumer consumer);

    void removeConsumer(PPGDataConsumer consumer);

    void start();

    void stop();

    void setTimestampEnabled(boolean enabled);
}
