/*
 * Carries a BloodPressure reading as a VitalSign tagged BLOOD_PRESSURE, so VitalSignsResults files
 * it under that key.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The BloodPressure vital sign.
 */
public final class VitalSignBloodPressure extends VitalSign {
    public final BloodPressure value;

    public VitalSignBloodPressure(BloodPressure value) {
        super(VitalSignTypes.BLOOD_PRESSURE);
        this.value = value;
    }

    /**
     * Narrows getValue to BloodPressure, so callers need no cast.
     */
    @Override
    public BloodPressure getValue() {
        return value;
    }
}
