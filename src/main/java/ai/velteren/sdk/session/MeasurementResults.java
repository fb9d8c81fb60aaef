package ai.velteren.sdk.session;

import ai.velteren.sdk.api.vital_signs.VitalSignsResults;

/**
 * The end of a measurement: its results and the error that ended it, if any.
 */
public final class MeasurementResults {
    public final VitalSignsResults vitalSignsResults;
    public final Integer measurementError;

    public MeasurementResults(VitalSignsResults vitalSignsResults, Integer measurementError) {
        this.vitalSignsResults = vitalSignsResults;
        this.measurementError = measurementError;
    }

    public VitalSignsResults getVitalSignsResults() {
        return vitalSignsResults;
    }

    /** The code of the error that ended the measurement, or null when it ended normally. */
    public Integer getMeasurementError() {
        return measurementError;
    }
}
