/*
 * A Double-valued VitalSign under SNS_INDEX (bit 32768). The value is stored as passed, including
 * null.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The SNSIndex vital sign.
 */
public final class VitalSignSNSIndex extends VitalSign {
    public final Double value;

    public VitalSignSNSIndex(Double value) {
        super(VitalSignTypes.SNS_INDEX);
        this.value = value;
    }

    /**
     * The narrowed return type spares callers a cast.
     */
    @Override
    public Double getValue() {
        return value;
    }
}
