package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignHemoglobin;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class HemoglobinFormatter implements VitalSignsCSVLogger.a_2 {
    public static final HemoglobinFormatter INSTANCE = new HemoglobinFormatter();

    /**
     * Writes the hemoglobin value as text for its column. A null reading is written as "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignHemoglobin) obj).getValue()) : "NaN";
    }
}
