package logging;

import ai.velteren.sdk.api.vital_signs.vitals.StressLevel;
import ai.velteren.sdk.api.vital_signs.vitals.VitalSignStressLevel;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class StressLevelFormatter implements VitalSignsCSVLogger.a_2 {
    public static final StressLevelFormatter INSTANCE = new StressLevelFormatter();

    /**
     * Writes the enum ordinal, so reordering the StressLevel constants changes the logged numbers.
     * A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((StressLevel) ((VitalSignStressLevel) obj).getValue()).ordinal()) : "NaN";
    }
}
