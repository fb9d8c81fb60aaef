/*
 * Holds a Double as the PRQ vital sign. The value is boxed, so it may be null, and callers should
 * check it before unboxing.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The PRQ vital sign.
 */
public final class VitalSignPRQ extends VitalSign {
    public final Double value;

    public VitalSignPRQ(Double value) {
        super(VitalSignTypes.PRQ);
        this.value = value;
    }

    @Override
    public Double getValue() {
        return value;
    }
}
