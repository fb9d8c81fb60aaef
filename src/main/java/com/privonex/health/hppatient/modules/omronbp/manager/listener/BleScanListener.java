package com.privonex.health.hppatient.modules.omronbp.manager.listener;

import com.privonex.health.hppatient.modules.omronbp.manager.Reason;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Told how a device scan goes; override only what you need.
 */
public abstract class BleScanListener {

    public void onScan(DiscoverPeripheral discoverPeripheral) {
    }

    public void onScanStarted() {
    }

    public void onScanStopped(Reason reason) {
    }

    public void onScanStartFailure(Reason reason) {
    }
}
