/*
 * Stores an Integer under the RMSSD type bit, 512. The super call is the only place where the type
 * is set.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The RMSSD vital sign.
 */
public final class VitalSignRMSSD extends VitalSign {
    public final Integer value;

    public VitalSignRMSSD(Integer value) {
        super(VitalSignTypes.RMSSD);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
