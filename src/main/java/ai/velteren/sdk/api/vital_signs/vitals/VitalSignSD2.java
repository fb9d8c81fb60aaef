/*
 * An Integer VitalSign fixed to SD2 (bit 2048). getValue returns Integer rather than Object, so
 * callers read it without a cast.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The SD2 vital sign.
 */
public final class VitalSignSD2 extends VitalSign {
    public final Integer value;

    public VitalSignSD2(Integer value) {
        super(VitalSignTypes.SD2);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
