package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.os.Bundle;

/**
 * Stand-in for the Omron BLE library (jp.co.omron...blenativewrapper), not the real library:  connection settings, kept as given.
 */
public class BlePeripheralSettings {

    public enum Key {
        AssistPairingDialog, UseCreateBond, AutoPairingEnabled, AutoPairingPinCode, StableConnectionEnabled,
        StableConnectionWaitTime, ConnectionRetryEnabled, ConnectionRetryDelayTime, ConnectionRetryCount,
        DiscoverServiceRetryEnabled, DiscoverServiceRetryDelayTime, DiscoverServiceRetryCount, UseRemoveBond,
        UseRefreshGatt
    }

    private final Bundle parameters = new Bundle();

    public void setParameter(Bundle bundle) {
        parameters.putAll(bundle);
    }

    public Bundle getParameter() {
        return parameters;
    }
}
