/*
 * A VitalSign fixed to HEMOGLOBIN_A1C that holds a Double. Results are keyed by type, so adding a
 * second one to VitalSignsResults replaces the first.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;

/**
 * The HemoglobinA1C vital sign.
 */
public final class VitalSignHemoglobinA1C extends VitalSign {
    public final Double value;

    public VitalSignHemoglobinA1C(Double value) {
        super(VitalSignTypes.HEMOGLOBIN_A1C);
        this.value = value;
    }

    @Override
    public Double getValue() {
        return value;
    }
}
