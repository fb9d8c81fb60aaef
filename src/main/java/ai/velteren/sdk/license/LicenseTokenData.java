/*
 * Immutable token fields from a licence activation, set once in the constructor and read through
 * getters. A LicenseMessage whose type is 3 carries one of these as its value.
 */
package ai.velteren.sdk.license;

/**
 * The token a licence server issues on activation.
 */
public final class LicenseTokenData {
    public final String activationId;
    /**
     * The vital sign sets stay raw long values here; LicenseResult holds them as EnabledVitalSigns
     * objects instead.
     */
    public final long enabledVitalSigns;
    public final long externalSensorEnabledVitalSigns;
    /**
     * The total and the remaining count are stored as given, with no check of one against the
     * other.
     */
    public final long totalOfflineMeasurements;
    public final long remainingOfflineMeasurements;
    /**
     * A long timestamp whose unit and epoch are set by whoever builds the token.
     */
    public final long offlineMeasurementEndTimestamp;

    public LicenseTokenData(String activationId, long enabledVitalSigns, long externalSensorEnabledVitalSigns, long totalOfflineMeasurements, long remainingOfflineMeasurements, long offlineMeasurementEndTimestamp) {
        this.activationId = activationId;
        this.enabledVitalSigns = enabledVitalSigns;
        this.externalSensorEnabledVitalSigns = externalSensorEnabledVitalSigns;
        this.totalOfflineMeasurements = totalOfflineMeasurements;
        this.remainingOfflineMeasurements = remainingOfflineMeasurements;
        this.offlineMeasurementEndTimestamp = offlineMeasurementEndTimestamp;
    }

    public String getActivationId() {
        return activationId;
    }

    public long getEnabledVitalSigns() {
        return enabledVitalSigns;
    }

    public long getExternalSensorEnabledVitalSigns() {
        return externalSensorEnabledVitalSigns;
    }

    public long getTotalOfflineMeasurements() {
        return totalOfflineMeasurements;
    }

    public long getRemainingOfflineMeasurements() {
        return remainingOfflineMeasurements;
    }

    public long getOfflineMeasurementEndTimestamp() {
        return offlineMeasurementEndTimestamp;
    }
}
