/*
 * Carries an SNSZone constant as the SNS_ZONE vital sign. The typed getValue lets callers switch
 * on LOW, NORMAL or HIGH.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The SNSZone vital sign.
 */
public final class VitalSignSNSZone extends VitalSign {
    public final SNSZone value;

    public VitalSignSNSZone(SNSZone value) {
        super(VitalSignTypes.SNS_ZONE);
        this.value = value;
    }

    @Override
    public SNSZone getValue() {
        return value;
    }
}
