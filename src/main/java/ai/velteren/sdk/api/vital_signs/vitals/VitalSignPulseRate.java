/*
 * An Integer pulse-rate reading tagged PULSE_RATE, the lowest type bit (1). The narrowed return
 * type of getValue removes the need for casts.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The PulseRate vital sign.
 */
public final class VitalSignPulseRate extends VitalSign {
    public final Integer value;

    public VitalSignPulseRate(Integer value) {
        super(VitalSignTypes.PULSE_RATE);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
