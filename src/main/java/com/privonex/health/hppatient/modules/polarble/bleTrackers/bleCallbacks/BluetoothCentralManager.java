package com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds BLE glucose meters and keeps the ones seen, by address. The meters in range are those in
 * {@link #peripheralsInRange} (the BLE radio itself is not used); a scan reports each to the
 * callback until it is stopped.
 */
public class BluetoothCentralManager {

    /** Told of each meter a scan finds. */
    public interface Callback {
        void onDiscovered(BluetoothPeripheral peripheral);
    }

    /** The meters a scan can find. */
    public static final List<BluetoothPeripheral> peripheralsInRange = new ArrayList<>();

    private final Map<String, BluetoothPeripheral> known = new LinkedHashMap<>();
    private boolean scanning;

    public void scanForPeripherals(Callback callback) {
        scanning = true;
        synchronized (peripheralsInRange) {
            for (BluetoothPeripheral peripheral : new ArrayList<>(peripheralsInRange)) {
                if (!scanning) {
                    break;
                }
                known.put(peripheral.getAddress(), peripheral);
                callback.onDiscovered(peripheral);
            }
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    public void stopScan() {
        scanning = false;
    }

    /** The meter with this address (a new one when it was not seen before). */
    public BluetoothPeripheral getPeripheral(String address) {
        BluetoothPeripheral peripheral = known.get(address);
        if (peripheral == null) {
            peripheral = new BluetoothPeripheral(address, "");
            known.put(address, peripheral);
        }
        return peripheral;
    }
}
