/*
 * Checks the active network on each broadcast it receives and passes the result to the listener
 * set last; with no listener, the broadcast is ignored.
 */
package com.privonex.health.hppatient.managers.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener, on each connectivity broadcast, whether the device is now connected.
 */
public class NetworkChangedBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangedListener {
        void onNetworkChanged(boolean isConnected);
    }

    private NetworkChangedListener networkChangedListener;

    public void setNetworkChangedListener(NetworkChangedListener listener) {
        this.networkChangedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as not connected; a network
        // that is still connecting counts as connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (networkChangedListener != null) {
            networkChangedListener.onNetworkChanged(info != null && info.isConnectedOrConnecting());
        }
    }
}
