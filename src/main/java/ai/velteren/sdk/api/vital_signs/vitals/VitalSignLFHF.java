/*
 * Tags a Double, which may be null, with the LFHF type bit (524288).
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The LFHF vital sign.
 */
public final class VitalSignLFHF extends VitalSign {
    public final Double value;

    public VitalSignLFHF(Double value) {
        super(VitalSignTypes.LFHF);
        this.value = value;
    }

    /**
     * Returns Double instead of Object, so no cast is needed.
     */
    @Override
    public Double getValue() {
        return value;
    }
}
