package com.privonex.health.hppatient.modules.omronbp.manager.listener;

/**
 * Where a device's data transfer is.
 */
public enum BleDataCollectionState {
    Connected,
    Pairing
}
