package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignOxygenSaturation;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class OxygenSaturationFormatter implements VitalSignsCSVLogger.a_2 {
    public static final OxygenSaturationFormatter INSTANCE = new OxygenSaturationFormatter();

    /**
     * Writes the oxygen saturation value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignOxygenSaturation) obj).getValue()) : "NaN";
    }
}
