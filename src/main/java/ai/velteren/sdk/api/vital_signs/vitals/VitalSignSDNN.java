/*
 * Holds an Integer as the SDNN vital sign (bit 8). VitalSignsResults files it under that key,
 * replacing any earlier SDNN.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The SDNN vital sign.
 */
public final class VitalSignSDNN extends VitalSign {
    public final Integer value;

    public VitalSignSDNN(Integer value) {
        super(VitalSignTypes.SDNN);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
