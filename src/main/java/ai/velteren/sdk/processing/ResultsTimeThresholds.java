package ai.velteren.sdk.processing;

import ai.velteren.sdk.api.vital_signs.VitalSignType;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;
import ai.velteren.sdk.session.MeasurementMode;

/**
 * How long each vital sign must be measured before its result counts.
 */
public final class ResultsTimeThresholds {
    public final MeasurementMode measurementMode;

    public ResultsTimeThresholds(MeasurementMode measurementMode) {
        this.measurementMode = measurementMode;
    }

    /** Seconds of measuring after which the vital sign has a final result. */
    public long getThreshold(@VitalSignType int vitalSign) {
        switch (vitalSign) {
            case VitalSignTypes.PULSE_RATE:
                return 10;
            case VitalSignTypes.OXYGEN_SATURATION:
            case VitalSignTypes.RESPIRATION_RATE:
                return 30;
            case VitalSignTypes.BLOOD_PRESSURE:
            case VitalSignTypes.HEMOGLOBIN:
            case VitalSignTypes.HEMOGLOBIN_A1C:
                return measurementMode == MeasurementMode.PPG_DEVICE ? 90 : 60;
            default:
                return 60;
        }
    }
}
