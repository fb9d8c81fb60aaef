/*
 * Behaves like a connected monitor on the main looper without using the radio. Every call
 * completes with a null error code or GATT_SUCCESS, and the settings object is never read. The
 * library instead talks to the device through Android's GATT.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Omron BLE library (jp.co.omron...blenativewrapper), not the real library:  connecting pairs at once; the device offers the blood-pressure,
 * battery and current-time characteristics; once measurement indications are switched on it
 * sends its stored records and then disconnects, as a monitor does after a transfer.
 */
public class BlePeripheral {

    public interface ActionReceiver {
        void didDisconnection(String address);

        void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic);
    }

    public interface ConnectionListener {
        void onComplete(String address, ErrorCode errorCode);
    }

    public interface DisconnectionListener {
        void onComplete(String address, ErrorCode errorCode);
    }

    public interface ReadCharacteristicResultListener {
        void onComplete(String address, BluetoothGattCharacteristic characteristic, int status, ErrorCode errorCode);
    }

    public interface WriteCharacteristicResultListener {
        void onComplete(String address, BluetoothGattCharacteristic characteristic, int status, ErrorCode errorCode);
    }

    public interface SetNotificationResultListener {
        void onComplete(String address, BluetoothGattCharacteristic characteristic, int status, ErrorCode errorCode);
    }

    private final DiscoverPeripheral device;
    private final BlePeripheralSettings settings = new BlePeripheralSettings();
    private final StateInfo stateInfo = new StateInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private ActionReceiver actionReceiver;

    public BlePeripheral(Context context, DiscoverPeripheral device) {
        this.device = device;
        for (GattUUID.Characteristic c : new GattUUID.Characteristic[]{
                GattUUID.Characteristic.BloodPressureMeasurementCharacteristic,
                GattUUID.Characteristic.BloodPressureFeatureCharacteristic,
                GattUUID.Characteristic.BatteryLevelCharacteristic,
                GattUUID.Characteristic.CurrentTimeCharacteristic}) {
            characteristics.put(c.getUuid(), new BluetoothGattCharacteristic(c.getUuid(),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                    BluetoothGattCharacteristic.PERMISSION_READ));
        }
    }

    public BlePeripheralSettings getSettings() {
        return settings;
    }

    public StateInfo getStateInfo() {
        return stateInfo;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getLocalName() {
        return device.getLocalName();
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        return characteristics.get(uuid);
    }

    /**
     * Reports the ACL, GATT, connection, pairing and bonded states in one posted task. There is no
     * service discovery and no way for the connection to fail.
     */
    public void connect(final ActionReceiver receiver, final ConnectionListener listener, final StateInfo.StateMonitor monitor) {
        this.actionReceiver = receiver;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateInfo.connectionState = StateInfo.ConnectionState.Connected;
                monitor.onAclConnectionStateChanged(StateInfo.AclConnectionState.Connected);
                monitor.onGattConnectionStateChanged(StateInfo.GattConnectionState.Connected);
                monitor.onConnectionStateChanged(StateInfo.ConnectionState.Connected);
                monitor.onDetailedStateChanged(StateInfo.DetailedState.Pairing);
                stateInfo.bondState = StateInfo.BondState.Bonded;
                monitor.onBondStateChanged(StateInfo.BondState.Bonded);
                monitor.onDetailedStateChanged(StateInfo.DetailedState.ConnectionStateConnected);
                listener.onComplete(getAddress(), null);
            }
        });
    }

    /**
     * The enable flag is ignored. Switching the measurement characteristic's indications either on
     * or off starts the transfer of the device's stored records.
     */
    public void setNotificationEnabled(final BluetoothGattCharacteristic characteristic, boolean enable, final SetNotificationResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(getAddress(), characteristic, BluetoothGatt.GATT_SUCCESS, null);
                if (GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    sendStoredMeasurements(characteristic);
                }
            }
        });
    }

    private void sendStoredMeasurements(final BluetoothGattCharacteristic characteristic) {
        for (final byte[] record : device.storedMeasurements) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    characteristic.setValue(record);
                    if (actionReceiver != null) {
                        actionReceiver.onCharacteristicChanged(getAddress(), characteristic);
                    }
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateInfo.connectionState = StateInfo.ConnectionState.Disconnected;
                if (actionReceiver != null) {
                    actionReceiver.didDisconnection(getAddress());
                }
            }
        });
    }

    /**
     * Gives a fixed value instead of reading the device: 100 for battery level and two zero bytes
     * for any other characteristic.
     */
    public void readCharacteristic(final BluetoothGattCharacteristic characteristic, final ReadCharacteristicResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    characteristic.setValue(new byte[]{100});
                } else {
                    characteristic.setValue(new byte[]{0, 0});
                }
                listener.onComplete(getAddress(), characteristic, BluetoothGatt.GATT_SUCCESS, null);
            }
        });
    }

    public void writeCharacteristic(final BluetoothGattCharacteristic characteristic, final WriteCharacteristicResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(getAddress(), characteristic, BluetoothGatt.GATT_SUCCESS, null);
            }
        });
    }

    public void disconnect(final DisconnectionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateInfo.connectionState = StateInfo.ConnectionState.Disconnected;
                listener.onComplete(getAddress(), null);
            }
        });
    }
}
