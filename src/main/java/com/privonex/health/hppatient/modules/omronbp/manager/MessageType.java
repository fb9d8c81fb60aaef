package com.privonex.health.hppatient.modules.omronbp.manager;

/**
 * The messages BleManager posts to its handler; message.what is the ordinal.
 */
enum MessageType {
    BPFDataRcv,
    WSFDataRcv,
    BPMDataRcv,
    WMDataRcv,
    BatteryDataRcv,
    CTSDataRcv,
    ConnectionCompleted,
    ConnectionFailed,
    DisconnectionCompleted,
    DisconnectionFailed,
    DidDisconnection,
    IndicationWaitTimeout,
    AclConnectionStateChanged,
    BondStateChanged,
    DetailedStateChanged,
    GattConnectionStateChanged,
}
