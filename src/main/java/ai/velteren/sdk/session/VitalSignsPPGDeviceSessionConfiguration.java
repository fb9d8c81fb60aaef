/*
 * Immutable settings for a PPG-device session: enabled vital signs, error ignoring, minimum and
 * maximum measurement time, session folder and whether a measurement folder is required.
 * PolarSessionFactory fills it with 0, Long.MAX_VALUE, a folder and the logging flag in
 * development mode, and with 20, 180, null and false otherwise.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.logging.SessionFolder;

public class VitalSignsPPGDeviceSessionConfiguration {
    public final EnabledVitalSigns enabledVitalSigns;
    public final boolean ignoreErrors, requireMeasurementFolder;
    public final long minimumMeasurementTime, maximumMeasurementTime;
    public final SessionFolder sessionFolder;

    /**
     * requireMeasurementFolder comes last, after sessionFolder; the factory passes the logging
     * option in that slot.
     */
    public VitalSignsPPGDeviceSessionConfiguration(EnabledVitalSigns enabledVitalSigns, boolean ignoreErrors, long minimumMeasurementTime, long maximumMeasurementTime, SessionFolder sessionFolder, boolean requireMeasurementFolder) {
        this.enabledVitalSigns = enabledVitalSigns;
        this.ignoreErrors = ignoreErrors;
        this.minimumMeasurementTime = minimumMeasurementTime;
        this.maximumMeasurementTime = maximumMeasurementTime;
        this.sessionFolder = sessionFolder;
        this.requireMeasurementFolder = requireMeasurementFolder;
    }

    public EnabledVitalSigns getEnabledVitalSigns() {
        return enabledVitalSigns;
    }

    public long getMaximumMeasurementTime() {
        return maximumMeasurementTime;
    }

    public long getMinimumMeasurementTime() {
        return minimumMeasurementTime;
    }

    public SessionFolder getSessionFolder() {
        return sessionFolder;
    }

    public boolean ignoreMeasurementErrors() {
        return ignoreErrors;
    }

    public boolean isRequireMeasurementFolder() { return requireMeasurementFolder; }
}
