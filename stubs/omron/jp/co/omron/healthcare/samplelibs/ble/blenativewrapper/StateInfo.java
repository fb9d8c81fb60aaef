/*
 * Keeps only connection and bond state, which the stub peripheral sets directly; ACL, GATT and
 * detailed states go only to monitors.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

/**
 * Stand-in for the Omron BLE library (jp.co.omron...blenativewrapper), not the real library:  the link's states and a monitor told of their changes.
 */
public class StateInfo {

    public enum AclConnectionState { Disconnected, Connected }

    public enum BondState { None, Bonding, Bonded }

    public enum ConnectionState { Disconnected, Connecting, Connected, Disconnecting }

    public enum DetailedState { Idle, ConnectStarting, Pairing, ServiceDiscovering, ConnectionStateConnected, Disconnecting, Disconnected }

    public enum GattConnectionState { Disconnected, Connected }

    public interface StateMonitor {
        void onAclConnectionStateChanged(AclConnectionState aclConnectionState);

        void onBondStateChanged(BondState bondState);

        void onConnectionStateChanged(ConnectionState connectionState);

        void onDetailedStateChanged(DetailedState detailedState);

        void onGattConnectionStateChanged(GattConnectionState gattConnectionState);
    }

    ConnectionState connectionState = ConnectionState.Disconnected;
    BondState bondState = BondState.None;

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public boolean isConnected() {
        return connectionState == ConnectionState.Connected;
    }

    public boolean isBonded() {
        return bondState == BondState.Bonded;
    }
}
