/*
 * Creates one process-wide handler that, on first creation, scans the central manager's meters.
 * For each meter found it broadcasts every stored glucose record with the meter's address and the
 * meal context whose sequence number matches. The handler keeps the application context, so this
 * long-lived singleton holds no Activity. Receivers listen for the "measurement.glucose" action
 * and read the three extras set in readRecords.
 */
package com.privonex.health.hppatient.modules.polarble.bleTrackers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks.BluetoothCentralManager;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks.BluetoothPeripheral;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurement;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurementContext;

/**
 * Looks for BLE glucose meters and reads their records: each record (and its meal context) is
 * sent to the screen as a "measurement.glucose" broadcast with the meter's address.
 */
public class BluetoothHandler {

    private static BluetoothHandler instance;

    public final BluetoothCentralManager central = new BluetoothCentralManager();
    private final Context context;

    private BluetoothHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one handler; the first call starts scanning for meters. */
    public static synchronized BluetoothHandler getInstance(Context context, Activity activity) {
        // Only the first call creates the handler and scans. Later calls return the same instance
        // and do not scan again, whatever context they pass.
        if (instance == null) {
            instance = new BluetoothHandler(context);
            instance.startScan();
        }
        return instance;
    }

    private void startScan() {
        // scanForPeripherals calls onDiscovered for each meter before it returns, so every
        // broadcast is sent during the first getInstance call.
        central.scanForPeripherals(new BluetoothCentralManager.Callback() {
            @Override
            public void onDiscovered(BluetoothPeripheral peripheral) {
                readRecords(peripheral);
            }
        });
    }

    private void readRecords(BluetoothPeripheral peripheral) {
        for (GlucoseMeasurement record : peripheral.records) {
            Intent intent = new Intent("measurement.glucose");
            // Setting the package makes the broadcast explicit, so only receivers in this app get
            // it.
            intent.setPackage(context.getPackageName());
            intent.putExtra("measurement.peripheral", peripheral.getAddress());
            intent.putExtra("measurement.glucose.extra", record);
            for (GlucoseMeasurementContext measurementContext : peripheral.contexts) {
                // Contexts are matched to a record by sequence number. If several contexts match,
                // the last one wins, because putExtra replaces the same key. A record with no
                // matching context is sent without the context extra.
                if (measurementContext.sequenceNumber == record.sequenceNumber) {
                    intent.putExtra("measurement.glucose.extra.context", measurementContext);
                }
            }
            context.sendBroadcast(intent);
        }
    }
}
