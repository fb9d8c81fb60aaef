package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignWellnessLevel;
import ai.velteren.sdk.api.vital_signs.vitals.WellnessLevel;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class WellnessLevelFormatter implements VitalSignsCSVLogger.a_2 {
    public static final WellnessLevelFormatter INSTANCE = new WellnessLevelFormatter();

    /**
     * Writes the enum ordinal, so reordering the WellnessLevel constants changes the logged
     * numbers. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((WellnessLevel) ((VitalSignWellnessLevel) obj).getValue()).ordinal()) : "NaN";
    }
}
