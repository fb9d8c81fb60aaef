package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignStressIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class StressIndexFormatter implements VitalSignsCSVLogger.a_2 {
    public static final StressIndexFormatter INSTANCE = new StressIndexFormatter();

    /**
     * Writes the stress index value as text for its column. A null reading is written as "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignStressIndex) obj).getValue()) : "NaN";
    }
}
