package ai.velteren.sdk.session;

import ai.velteren.sdk.api.vital_signs.VitalSignType;
import java.util.List;

/**
 * A set of vital sign types, kept as the OR of their bits.
 */
public class EnabledVitalSigns {
    public final long mask;

    public EnabledVitalSigns() {
        this(0L);
    }

    public EnabledVitalSigns(long mask) {
        this.mask = mask;
    }

    public EnabledVitalSigns(List<Integer> vitalSigns) {
        long value = 0L;
        for (Integer vitalSign : vitalSigns) {
            value |= vitalSign;
        }
        this.mask = value;
    }

    public boolean isEnabled(@VitalSignType int vitalSign) {
        return (mask & vitalSign) != 0;
    }
}
