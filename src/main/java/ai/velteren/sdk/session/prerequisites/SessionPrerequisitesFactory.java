package ai.velteren.sdk.session.prerequisites;

import ai.velteren.sdk.api.HealthMonitorException;
import android.content.Context;

/**
 * Builds the checks a session runs before each measurement.
 */
public abstract class SessionPrerequisitesFactory {

    /**
     * The battery must hold at least minimumBatteryLevel percent; power saving mode must be off
     * unless allowPowerSaveMode. Checked in that order each time a measurement starts.
     */
    public static SessionPrerequisite create(Context context, int minimumBatteryLevel, boolean allowPowerSaveMode) {
        final SessionBatteryPrerequisite battery = new SessionBatteryPrerequisite(context, minimumBatteryLevel);
        final SessionPowerModePrerequisite powerMode = allowPowerSaveMode ? null : new SessionPowerModePrerequisite(context);
        return new SessionPrerequisite() {
            @Override
            public void verifyCanProcess() throws HealthMonitorException {
                battery.verifyCanProcess();
                if (powerMode != null) {
                    powerMode.verifyCanProcess();
                }
            }
        };
    }
}
