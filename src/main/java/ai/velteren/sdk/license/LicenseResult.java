/*
 * Immutable result of a granted licence, set once through the constructor and then only read
 * through its public final fields or getters.
 */
package ai.velteren.sdk.license;

import ai.velteren.sdk.api.license.LicenseActivationInfo;
import ai.velteren.sdk.api.license.LicenseOfflineMeasurements;
import ai.velteren.sdk.session.EnabledVitalSigns;

/**
 * A granted licence: the activation, the vital signs it enables and its offline measurements.
 */
public final class LicenseResult {
    /**
     * Holds the whole LicenseActivationInfo object, not a bare identifier string, despite the
     * field's name.
     */
    public final LicenseActivationInfo licenseActivationID;
    public final EnabledVitalSigns enabledVitalSigns;
    /**
     * Kept apart from enabledVitalSigns, so a caller picks the set that matches the input it
     * measures with.
     */
    public final EnabledVitalSigns externalSensorEnabledVitalSigns;
    /**
     * The offline measurement allowance granted with this licence.
     */
    public final LicenseOfflineMeasurements licenseOfflineMeasurements;

    public LicenseResult(LicenseActivationInfo licenseActivationID, EnabledVitalSigns enabledVitalSigns,
                         EnabledVitalSigns externalSensorEnabledVitalSigns, LicenseOfflineMeasurements licenseOfflineMeasurements) {
        this.licenseActivationID = licenseActivationID;
        this.enabledVitalSigns = enabledVitalSigns;
        this.externalSensorEnabledVitalSigns = externalSensorEnabledVitalSigns;
        this.licenseOfflineMeasurements = licenseOfflineMeasurements;
    }

    public LicenseActivationInfo getLicenseActivationID() {
        return licenseActivationID;
    }

    public EnabledVitalSigns getExternalSensorEnabledVitalSigns() {
        return externalSensorEnabledVitalSigns;
    }

    public LicenseOfflineMeasurements getLicenseOfflineMeasurements() {
        return licenseOfflineMeasurements;
    }
}
