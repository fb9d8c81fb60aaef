/*
 * A Double-valued VitalSign under PNS_INDEX. A later instance added to VitalSignsResults
 * overwrites an earlier one of the same type.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The PNSIndex vital sign.
 */
public final class VitalSignPNSIndex extends VitalSign {
    public final Double value;

    public VitalSignPNSIndex(Double value) {
        super(VitalSignTypes.PNS_INDEX);
        this.value = value;
    }

    @Override
    public Double getValue() {
        return value;
    }
}
