package com.polar.sdk.api;

import com.polar.sdk.api.errors.PolarInvalidArgument;
import com.polar.sdk.api.model.PolarDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Polar BLE SDK (com.polar.sdk), not the real library:  finds the stand-in devices in {@link #devicesInRange},
 * connects to one by id and passes on the heart rate it sends.
 */
public abstract class PolarBleApi {

    public enum PolarBleSdkFeature {
        FEATURE_HR, FEATURE_POLAR_SDK_MODE, FEATURE_BATTERY_INFO, FEATURE_POLAR_ONLINE_STREAMING,
        FEATURE_POLAR_DEVICE_TIME_SETUP, FEATURE_DEVICE_INFO
    }

    /** A stand-in device: its info and the heart rates (bpm) it sends once connected. */
    public static final class StandInDevice {
        public final PolarDeviceInfo info;
        public final List<Integer> heartRates = new ArrayList<>();

        public StandInDevice(PolarDeviceInfo info) {
            this.info = info;
        }
    }

    /** The devices a search can find. */
    public static final List<StandInDevice> devicesInRange = new ArrayList<>();

    public abstract void setApiCallback(PolarBleApiCallback callback);

    /** The devices in range. */
    public abstract List<PolarDeviceInfo> searchForDevice();

    public abstract void connectToDevice(String identifier) throws PolarInvalidArgument;

    public abstract void disconnectFromDevice(String identifier) throws PolarInvalidArgument;

    public abstract void cleanup();
}
