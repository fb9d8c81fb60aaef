/*
 * Carries a StressLevel enum as the STRESS_LEVEL vital sign (bit 16). getValue returns it typed,
 * so callers can compare ordinals without casting.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The StressLevel vital sign.
 */
public final class VitalSignStressLevel extends VitalSign {
    public final StressLevel value;

    public VitalSignStressLevel(StressLevel value) {
        super(VitalSignTypes.STRESS_LEVEL);
        this.value = value;
    }

    @Override
    public StressLevel getValue() {
        return value;
    }
}
