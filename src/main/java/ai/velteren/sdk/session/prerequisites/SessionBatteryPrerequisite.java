/*
 * Blocks a session when the battery is low. A static receiver keeps the latest battery-changed
 * broadcast, and verifyCanProcess turns it into a percentage. It throws a HealthMonitorException
 * when that percentage is below the constructor's threshold.
 */
package ai.velteren.sdk.session.prerequisites;

import ai.velteren.sdk.api.HealthMonitorException;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Session-battery prerequisite.
 */
public class SessionBatteryPrerequisite implements SessionPrerequisite {
    /**
     * Shared by all instances. lastIntent is static too, so every instance reads the same latest
     * broadcast.
     */
    public final static BatteryReceiver receiver = new BatteryReceiver();
    public final int threshold;

    @Override
    public void verifyCanProcess() throws HealthMonitorException {
        // Before any broadcast has arrived, or when the intent reports no battery, the level check
        // is skipped.
        boolean isBatteryPresent = BatteryReceiver.lastIntent != null && BatteryReceiver.lastIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
        if (isBatteryPresent) {
            float batteryLevel = BatteryReceiver.lastIntent == null ? 0 :
                    (float) (BatteryReceiver.lastIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100) /
                            BatteryReceiver.lastIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level 45 of scale 100 gives 45.0, which fails a threshold of 50. The negated form
            // also fails on the NaN produced by 0/0.
            if (!(batteryLevel >= threshold)) {
                throw new HealthMonitorException("DEVICE", 14);
            }
        }

    }

    public SessionBatteryPrerequisite(Context context, int threshold)
    {
        this.threshold = threshold;
        // The static receiver is shared, so it is unregistered first to avoid a second
        // registration. The exception only means it was not registered yet.
        try {
            // make sure the receiver is registered only once
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }

        context.registerReceiver(
                receiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        );
    }

    public static final class BatteryReceiver extends BroadcastReceiver {

        public static Intent lastIntent;

        @Override
        public final void onReceive(Context context, Intent intent) {
            lastIntent = intent;
        }
    }
}
