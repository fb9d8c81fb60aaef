package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

/**
 * Stand-in for the Omron BLE library (jp.co.omron...blenativewrapper), not the real library:  why a connection or transfer failed.
 */
public enum ErrorCode {
    GattConnectionFailure, GattConnectionTimeout, CommunicationTimeout, PairingFailed, PairingTimeout, Busy, BluetoothOff, Unknown
}
