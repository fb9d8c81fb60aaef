/*
 * An Integer value tagged STRESS_INDEX (bit 128). It is separate from STRESS_LEVEL, which carries
 * a StressLevel enum instead.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The StressIndex vital sign.
 */
public final class VitalSignStressIndex extends VitalSign {
    public final Integer value;

    public VitalSignStressIndex(Integer value) {
        super(VitalSignTypes.STRESS_INDEX);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
