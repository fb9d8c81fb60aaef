package ai.velteren.sdk.ppg_data;

import ai.velteren.sdk.ppg_data.ppg_device.PPGSignalDevice;

/**
 * Builds the data producer of a PPG device.
 */
public abstract class PPGDataProducerFactory {

    public static PPGDataProducer create(PPGSignalDevice device) {
        return new PPGDevicePPGDataProducer(device);
    }
}
