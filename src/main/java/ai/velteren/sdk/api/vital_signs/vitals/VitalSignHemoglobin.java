/*
 * Holds a boxed Double under the HEMOGLOBIN type. The value may be null, because nothing checks
 * it.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The Hemoglobin vital sign.
 */
public final class VitalSignHemoglobin extends VitalSign {
    public final Double value;

    public VitalSignHemoglobin(Double value) {
        super(VitalSignTypes.HEMOGLOBIN);
        this.value = value;
    }

    /**
     * The covariant return lets callers read a Double without casting.
     */
    @Override
    public Double getValue() {
        return value;
    }
}
