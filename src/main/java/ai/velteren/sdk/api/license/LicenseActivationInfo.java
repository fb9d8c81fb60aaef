package ai.velteren.sdk.api.license;

/**
 * The activation the licence server granted this device.
 */
public final class LicenseActivationInfo {
    public final String activationId;

    public LicenseActivationInfo(String activationId) {
        this.activationId = activationId;
    }

    public String getActivationId() {
        return activationId;
    }
}
