/*
 * An Integer reading tagged WELLNESS_INDEX (bit 131072). A later one replaces an earlier one in
 * VitalSignsResults.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The WellnessIndex vital sign.
 */
public final class VitalSignWellnessIndex extends VitalSign {
    public final Integer value;

    public VitalSignWellnessIndex(Integer value) {
        super(VitalSignTypes.WELLNESS_INDEX);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
