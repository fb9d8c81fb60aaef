/*
 * Carries a PNSZone constant as the PNS_ZONE vital sign. Because getValue returns it typed,
 * callers can switch on it directly.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The PNSZone vital sign.
 */
public final class VitalSignPNSZone extends VitalSign {
    public final PNSZone value;

    public VitalSignPNSZone(PNSZone value) {
        super(VitalSignTypes.PNS_ZONE);
        this.value = value;
    }

    @Override
    public PNSZone getValue() {
        return value;
    }
}
