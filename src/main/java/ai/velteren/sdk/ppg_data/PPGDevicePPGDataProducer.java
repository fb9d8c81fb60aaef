/*
 * Wraps one PPGSignalDevice as a PPGDataProducer. The config getters and setTimestampEnabled pass
 * straight through to the device. start registers this object as the device's listener and then
 * connects. stop disconnects and then removes the listener. Device events come back through the
 * PPGDeviceListener methods and go out to every registered consumer, with the consumer list
 * guarded by lock.
 */
package ai.velteren.sdk.ppg_data;

import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceListener;
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceState;
import ai.velteren.sdk.ppg_data.ppg_device.PPGSensorConfig;
import ai.velteren.sdk.ppg_data.ppg_device.PPGSignalDevice;
import java.util.ArrayList;

/**
 * Data producer over a PPG signal device: connects it and passes its reports to every consumer.
 */
public final class PPGDevicePPGDataProducer implements PPGDataProducer, PPGDeviceListener {
    public final PPGSignalDevice device;
    /** The consumers, guarded by lock. */
    public final ArrayList<PPGDataConsumer> consumers = new ArrayList<>();
    /**
     * A separate lock object, not the list; every read and write of consumers synchronizes on it.
     */
    public final Object lock = new Object();

    public PPGDevicePPGDataProducer(PPGSignalDevice device) {
        this.device = device;
    }

    @Override
    public PPGSensorConfig getPPGSensorConfig() {
        return device.getPPGSensorConfig();
    }

    @Override
    public GyroscopeConfig getGyroscopeConfig() {
        return device.getGyroscopeConfig();
    }

    @Override
    public AccelerometerConfig getAccelerometerConfig() {
        return device.getAccelerometerConfig();
    }

    @Override
    public void addConsumer(PPGDataConsumer consumer) {
        synchronized (lock) {
            // Duplicates are not filtered. A consumer added twice gets each event twice and needs
            // two removeConsumer calls, because remove drops only the first match.
            consumers.add(consumer);
        }
    }

    @Override
    public void removeConsumer(PPGDataConsumer consumer) {
        synchronized (lock) {
            consumers.remove(consumer);
        }
    }

    /** Listens to the device and connects to it. */
    @Override
    public void start() {
        // The listener is set before connect, so events the device raises while connecting already
        // have a receiver.
        device.setListener(this);
        device.connect();
    }

    @Override
    public void stop() {
        // Disconnect runs while the listener is still set, so a DISCONNECTED state raised during
        // it can still reach the consumers.
        device.disconnect();
        device.removeListener();
    }

    @Override
    public void setTimestampEnabled(boolean enabled) {
        device.setTimestampEnabled(enabled);
    }

    /** READY makes the producer ready; DISCONNECTED tells the consumers the device is gone. */
    @Override
    public void onPPGDeviceStateChange(PPGDeviceState state) {
        synchronized (lock) {
            // Loops over a copy, so a consumer that adds or removes consumers from its callback on
            // this thread causes no ConcurrentModificationException; the lock is reentrant.
            // Consumers are called with the lock held, so add and remove calls from other threads
            // wait.
            for (PPGDataConsumer consumer : new ArrayList<>(consumers)) {
                // Only READY and DISCONNECTED reach consumers; INIT, CONNECTING and CONNECTED are
                // passed on to none.
                if (state == PPGDeviceState.READY) {
                    consumer.onPPGDataProducerReady();
                } else if (state == PPGDeviceState.DISCONNECTED) {
                    consumer.onPPGDataProducerDisconnected();
                }
            }
        }
    }

    @Override
    public void onPPGDeviceError(ErrorData errorData) {
        synchronized (lock) {
            for (PPGDataConsumer consumer : new ArrayList<>(consumers)) {
                consumer.onPPGDataProducerError(errorData);
            }
        }
    }

    @Override
    public void onPPGDeviceConnectionFailure() {
        synchronized (lock) {
            for (PPGDataConsumer consumer : new ArrayList<>(consumers)) {
                consumer.onPPGDataProducerConnectionFailure();
            }
        }
    }
}
