/*
 * Carries a WellnessLevel constant as the WELLNESS_LEVEL vital sign (bit 262144). getValue returns
 * it typed, so callers need no cast.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The WellnessLevel vital sign.
 */
public final class VitalSignWellnessLevel extends VitalSign {
    public final WellnessLevel value;

    public VitalSignWellnessLevel(WellnessLevel value) {
        super(VitalSignTypes.WELLNESS_LEVEL);
        this.value = value;
    }

    @Override
    public WellnessLevel getValue() {
        return value;
    }
}
