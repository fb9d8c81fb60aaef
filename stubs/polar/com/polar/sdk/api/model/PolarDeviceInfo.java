package com.polar.sdk.api.model;

/**
 * Stand-in for the Polar BLE SDK (com.polar.sdk), not the real library:  a Polar device found or connected: its id, address and name.
 */
public class PolarDeviceInfo {

    public final String deviceId;
    public final String address;
    public final String name;
    public final int rssi;
    public final boolean isConnectable;

    public PolarDeviceInfo(String deviceId, String address, int rssi, String name, boolean isConnectable) {
        this.deviceId = deviceId;
        this.address = address;
        this.rssi = rssi;
        this.name = name;
        this.isConnectable = isConnectable;
    }
}
