/*
 * Wraps an Integer as the RESPIRATION_RATE vital sign (bit 2). VitalSignsResults keeps one entry
 * per type, so a newer reading replaces the older one.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The RespirationRate vital sign.
 */
public final class VitalSignRespirationRate extends VitalSign {
    public final Integer value;

    public VitalSignRespirationRate(Integer value) {
        super(VitalSignTypes.RESPIRATION_RATE);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
