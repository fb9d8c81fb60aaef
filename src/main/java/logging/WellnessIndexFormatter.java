package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignWellnessIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class WellnessIndexFormatter implements VitalSignsCSVLogger.a_2 {
    public static final WellnessIndexFormatter INSTANCE = new WellnessIndexFormatter();

    /**
     * Writes the wellness index value as text for its column. A null reading is written as "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignWellnessIndex) obj).getValue()) : "NaN";
    }
}
