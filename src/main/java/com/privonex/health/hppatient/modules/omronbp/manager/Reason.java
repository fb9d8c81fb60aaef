package com.privonex.health.hppatient.modules.omronbp.manager;

/**
 * Why a device scan stopped or could not start.
 */
public enum Reason {
    BluetoothOff,
    AlreadyScanning,
    OSNativeError,
    StopRequest,
    Timeout,
    Destroy,
    Unknown
}
