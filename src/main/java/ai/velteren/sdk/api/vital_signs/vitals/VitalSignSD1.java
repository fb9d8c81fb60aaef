/*
 * An Integer VitalSign fixed to SD1 (bit 1024). Because the value is boxed, unboxing a null one
 * throws NullPointerException.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The SD1 vital sign.
 */
public final class VitalSignSD1 extends VitalSign {
    public final Integer value;

    public VitalSignSD1(Integer value) {
        super(VitalSignTypes.SD1);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
