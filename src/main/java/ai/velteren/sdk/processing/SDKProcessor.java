/*
 * Lets a session drive the measuring core. It sets a listener and starts the licence check, starts
 * measuring with the enabled vital signs, and feeds camera frames and PPG, gyroscope or
 * accelerometer sample batches tagged with a sensor id. Calling stop yields the final results and
 * terminate releases everything.
 */
package ai.velteren.sdk.processing;

import ai.velteren.sdk.frames.BitmapImageData;
import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.ppg_data.AccelerometerData;
import ai.velteren.sdk.ppg_data.GyroscopeData;
import ai.velteren.sdk.ppg_data.PPGData;
import ai.velteren.sdk.session.EnabledVitalSigns;

/**
 * Runs the measuring core for a session: licence first, then frames and device samples.
 */
public interface SDKProcessor {
    void startLicense();

    void setListener(SDKProcessorListener listener);

    void startMeasuring(MeasurementFolder folder, EnabledVitalSigns enabledVitalSigns);

    CoreProcessResult process(BitmapImageData frame);

    void process(PPGData[] data, String sensorId);

    void process(GyroscopeData[] data, String sensorId);

    void process(AccelerometerData[] data, String sensorId);

    void stop();

    void terminate();
}
