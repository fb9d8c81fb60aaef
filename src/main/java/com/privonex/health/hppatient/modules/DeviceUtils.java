package com.privonex.health.hppatient.modules;

import android.app.Activity;
import android.content.Intent;

import com.privonex.health.hppatient.modules.polarble.bleTrackers.BLEDeviceConnectionActivity;
import com.privonex.health.hppatient.velteren.ui.VelterenGuideActivity;

/**
 * Opens the device screens: the Yano glucometer (read over BLE like the other meters) and the
 * Velteren camera vital-signs screen for a tracker.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static void callYano(Activity activity) {
        activity.startActivity(new Intent(activity, BLEDeviceConnectionActivity.class));
    }

    public static void callVelteren(Activity activity, String trackerId, String type) {
        Intent intent = new Intent(activity, VelterenGuideActivity.class);
        intent.putExtra("TRACKER_ID", trackerId);
        intent.putExtra("TYPE", type);
        activity.startActivity(intent);
    }
}
