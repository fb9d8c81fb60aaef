/*
 * Holds a snapshot of an offline allowance: the total measurements, the remaining count and the
 * end timestamp. The constructor stores all three as given, and nothing in the class compares them
 * or counts down remainingMeasurements.
 */
package ai.velteren.sdk.api.license;

/**
 * How many measurements the licence allows without reaching the licence server, and until when.
 */
public final class LicenseOfflineMeasurements {
    public final long totalMeasurements;
    public final long remainingMeasurements;
    public final long endTimestamp;

    public LicenseOfflineMeasurements(long totalMeasurements, long remainingMeasurements, long endTimestamp) {
        this.totalMeasurements = totalMeasurements;
        this.remainingMeasurements = remainingMeasurements;
        this.endTimestamp = endTimestamp;
    }

    public long getTotalMeasurements() {
        return totalMeasurements;
    }

    public long getRemainingMeasurements() {
        return remainingMeasurements;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }
}
