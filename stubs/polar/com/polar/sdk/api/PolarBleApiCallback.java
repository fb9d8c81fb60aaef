package com.polar.sdk.api;

import com.polar.sdk.api.model.PolarDeviceInfo;

/**
 * Stand-in for the Polar BLE SDK (com.polar.sdk), not the real library:  told of device events; every method does nothing unless
 * overridden.
 */
public abstract class PolarBleApiCallback {

    public void deviceConnecting(PolarDeviceInfo polarDeviceInfo) {
    }

    public void deviceConnected(PolarDeviceInfo polarDeviceInfo) {
    }

    public void deviceDisconnected(PolarDeviceInfo polarDeviceInfo) {
    }

    public void hrNotificationReceived(String identifier, int hr) {
    }
}
