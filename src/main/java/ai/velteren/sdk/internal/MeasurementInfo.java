package ai.velteren.sdk.internal;

/**
 * Tells development listeners where a starting measurement is recorded.
 */
public final class MeasurementInfo {
    public final MeasurementFolder measurementFolder;

    public MeasurementInfo(MeasurementFolder measurementFolder) {
        this.measurementFolder = measurementFolder;
    }

    public MeasurementFolder getMeasurementFolder() {
        return measurementFolder;
    }
}
