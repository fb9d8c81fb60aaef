package com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks;

import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurement;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurementContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A BLE glucose meter: its address and name, and the records (with their meal contexts) it holds.
 */
public class BluetoothPeripheral {

    private final String address;
    private final String name;
    public final List<GlucoseMeasurement> records = new ArrayList<>();
    public final List<GlucoseMeasurementContext> contexts = new ArrayList<>();

    public BluetoothPeripheral(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
