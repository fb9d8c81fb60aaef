package ai.velteren.sdk.api.license;

/**
 * What the licence server granted: the activation and the offline measurements (null when none).
 */
public final class LicenseInfo {
    public final LicenseActivationInfo activationInfo;
    public final LicenseOfflineMeasurements offlineMeasurements;

    public LicenseInfo(LicenseActivationInfo activationInfo, LicenseOfflineMeasurements offlineMeasurements) {
        this.activationInfo = activationInfo;
        this.offlineMeasurements = offlineMeasurements;
    }

    public LicenseActivationInfo getActivationInfo() {
        return activationInfo;
    }

    public LicenseOfflineMeasurements getOfflineMeasurements() {
        return offlineMeasurements;
    }
}
