package ai.velteren.sdk.api;

import ai.velteren.sdk.api.vital_signs.VitalSignType;
import ai.velteren.sdk.session.EnabledVitalSigns;

/**
 * Represents the vital sign types enabled during the session.
 * A vital sign type is enabled if it is enabled in all of the following:
 * - session device enabled vital sign types
 * - session license enabled vital sign types
 * - session measurement mode type enabled vital sign types
 * See {@link #deviceEnabled}, {@link #licenseEnabled}, {@link #measurementModeEnabled} and {@link #isEnabled(int)} for more info
 */
public class SessionEnabledVitalSigns {
    /**
     * A vital sign type is enabled by the device only if the device supports it
     */
    public final EnabledVitalSigns deviceEnabled;

    /**
     * Vital sign types enabled by the license
     */
    public final EnabledVitalSigns licenseEnabled;

    /**
     * A vital sign type is enabled by the measurement mode only if the measurement mode supports it
     */
    public final EnabledVitalSigns measurementModeEnabled;

    /**
     * Each of the three sets gets its own new EnabledVitalSigns with that class's defaults.
     */
    public SessionEnabledVitalSigns() {
        this.deviceEnabled = new EnabledVitalSigns();
        this.measurementModeEnabled = new EnabledVitalSigns();
        this.licenseEnabled = new EnabledVitalSigns();
    }

    /**
     * Parameter order is device, measurement mode, license, unlike the field order. All three
     * share a type, so swapping the last two still compiles. No null check is made, so a null
     * argument fails later in the is*Enabled checks.
     */
    public SessionEnabledVitalSigns(EnabledVitalSigns deviceEnabled, EnabledVitalSigns measurementMode, EnabledVitalSigns licenseEnabled) {
        this.deviceEnabled = deviceEnabled;
        this.measurementModeEnabled = measurementMode;
        this.licenseEnabled = licenseEnabled;
    }

    /**
     * Returns the vital signs that can be produced by the device
     */
    public EnabledVitalSigns getDeviceEnabledVitalSigns() {
        // Returns the held reference, not a copy.
        return deviceEnabled;
    }

    /**
     * Returns the vital signs that are enabled by the current license
     */
    public EnabledVitalSigns getLicenseEnabledVitalSigns() {
        return licenseEnabled;
    }

    /**
     * Returns the vital signs that are enabled for the current measurement mode
     */
    public EnabledVitalSigns getMeasurementModeEnabledVitalSigns() {
        return measurementModeEnabled;
    }

    /**
     * Checks the device set only. True here does not mean the sign is enabled for the session.
     */
    public boolean isDeviceEnabled(@VitalSignType int vitalSign) {
        return deviceEnabled.isEnabled(vitalSign);
    }

    /**
     * Vital sign type is enabled only if it is enabled by the currently active license, measurement mode and device.
     */
    public boolean isEnabled(@VitalSignType int vitalSign) {
        // && short-circuits: measurement mode and license are read only when the device allows the
        // sign. The result equals requiring all three.
        return isDeviceEnabled(vitalSign) && isMeasurementModeEnabled(vitalSign) && isLicenseEnabled(vitalSign);
    }

    public boolean isLicenseEnabled(@VitalSignType int vitalSign) {
        return licenseEnabled.isEnabled(vitalSign);
    }

    public boolean isMeasurementModeEnabled(@VitalSignType int vitalSign) {
        return measurementModeEnabled.isEnabled(vitalSign);
    }
}
