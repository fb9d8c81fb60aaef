/*
 * An Integer-valued VitalSign always typed MEAN_RRI. The super call fixes the type, so an instance
 * can never be filed under another key.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The MeanRRI vital sign.
 */
public final class VitalSignMeanRRI extends VitalSign {
    public final Integer value;

    public VitalSignMeanRRI(Integer value) {
        super(VitalSignTypes.MEAN_RRI);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
