package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignHemoglobinA1C;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class HemoglobinA1cFormatter implements VitalSignsCSVLogger.a_2 {
    public static final HemoglobinA1cFormatter INSTANCE = new HemoglobinA1cFormatter();

    /**
     * Writes the HbA1c value as text for its column. A null reading is written as "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignHemoglobinA1C) obj).getValue()) : "NaN";
    }
}
