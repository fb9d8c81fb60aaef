/*
 * Pairs an Integer reading with OXYGEN_SATURATION (bit 4). Once added,
 * VitalSignsResults.getResult(OXYGEN_SATURATION) finds it.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The OxygenSaturation vital sign.
 */
public final class VitalSignOxygenSaturation extends VitalSign {
    public final Integer value;

    public VitalSignOxygenSaturation(Integer value) {
        super(VitalSignTypes.OXYGEN_SATURATION);
        this.value = value;
    }

    /**
     * The override returns Integer, so callers need no cast.
     */
    @Override
    public Integer getValue() {
        return value;
    }
}
