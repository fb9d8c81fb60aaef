/*
 * Immutable settings for a camera session, holding the PPG-device configuration's fields plus the
 * device orientation and whether ROI detection stays on. SessionFactory builds it from the
 * builder's orientation and detection flag. In development mode it uses limits 0 and
 * Long.MAX_VALUE with the folder and the options' settings; otherwise it uses 20 and 180 with no
 * folder and no logging.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.images.DeviceOrientation;
import ai.velteren.sdk.logging.SessionFolder;

public class VitalSignsSessionConfiguration {

    public final EnabledVitalSigns enabledVitalSigns;
    public final DeviceOrientation deviceOrientation;
    /**
     * Filled from FaceSessionBuilder's detectionAlwaysOn setting through SessionFactory.
     */
    public final boolean roiDetectionAlwaysOn;
    public final boolean ignoreErrors, requireMeasurementFolder;
    public final long minimumMeasurementTime, maximumMeasurementTime;
    public final SessionFolder sessionFolder;

    /**
     * Argument order matters around the same-typed values: ignoreErrors comes before the two
     * longs, and requireMeasurementFolder follows sessionFolder.
     */
    public VitalSignsSessionConfiguration(EnabledVitalSigns enabledVitalSigns, DeviceOrientation deviceOrientation, boolean roiDetectionAlwaysOn, boolean ignoreErrors, long minimumMeasurementTime, long maximumMeasurementTime, SessionFolder sessionFolder, boolean requireMeasurementFolder) {
        this.enabledVitalSigns = enabledVitalSigns;
        this.deviceOrientation = deviceOrientation;
        this.roiDetectionAlwaysOn = roiDetectionAlwaysOn;
        this.ignoreErrors = ignoreErrors;
        this.minimumMeasurementTime = minimumMeasurementTime;
        this.maximumMeasurementTime = maximumMeasurementTime;
        this.sessionFolder = sessionFolder;
        this.requireMeasurementFolder = requireMeasurementFolder;
    }

    public DeviceOrientation getDeviceOrientation() {
        return deviceOrientation;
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

    public boolean isROIDetectionAlwaysOn() {
        return roiDetectionAlwaysOn;
    }

    public boolean isRequireMeasurementFolder() {
        return requireMeasurementFolder;
    }
}
