/*
 * Blocks a session while power saving is on. verifyCanProcess reads a vendor-specific flag for two
 * manufacturers matched by Build.MANUFACTURER, then also asks PowerManager. It throws a
 * HealthMonitorException if either source reports power saving.
 */
package ai.velteren.sdk.session.prerequisites;

import ai.velteren.sdk.api.HealthMonitorException;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Session-power mode prerequisite.
 */
public class SessionPowerModePrerequisite implements SessionPrerequisite {
    public final ContentResolver resolver;
    public final PowerManager powerManager;

    public SessionPowerModePrerequisite(Context context) {
        this.resolver = context.getContentResolver();
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Override
    public void verifyCanProcess() throws HealthMonitorException {
        boolean isPowerSavingOn;
        try {
            // Each vendor branch reads a different settings key. Other manufacturers rely on
            // PowerManager alone.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
                isPowerSavingOn = Settings.System.getInt(resolver, "POWER_SAVE_MODE_OPEN") > 0;
            else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei"))
                isPowerSavingOn = isSmartModeEnabled();
            else
                isPowerSavingOn = false;

        } catch (Settings.SettingNotFoundException e) {
            // A missing vendor setting counts as off, but the PowerManager check below still
            // applies.
            isPowerSavingOn = false;
        }
        if (isPowerSavingOn || powerManager.isPowerSaveMode())
            throw new HealthMonitorException("DEVICE", 4);

    }

    /**
     * Reads SmartModeStatus: 4 returns true, 1 defers to a system property read through
     * reflection, and any other value returns false. A missing setting throws to the caller, which
     * treats it as off.
     */
    public final boolean isSmartModeEnabled() throws Settings.SettingNotFoundException {
        int mode = Settings.System.getInt(resolver, "SmartModeStatus");
        switch (mode) {
            case 4:
                return true;
            case 1:
                try {
                    @SuppressLint("PrivateApi")
                    Class<?> clss = Class.forName("android.os.SystemProperties");
                    Method method = clss.getMethod("get", String.class);
                    // SystemProperties is a hidden platform class, so it is reached by reflection.
                    // Any failure, including a missing class or method, returns false.
                    return "true".equals(method.invoke(null, "sys.super_power_save"));
                } catch (Exception ignored) {
                    return false;
                }
        }
        return false;
    }
}
