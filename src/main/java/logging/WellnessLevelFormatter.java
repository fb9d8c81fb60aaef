/*
 * Writes a wellness level reading as the ordinal of its enum value, so reordering the enum changes
 * the logged numbers; null becomes NaN.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignWellnessLevel;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class WellnessLevelFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final WellnessLevelFormatter INSTANCE = new WellnessLevelFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignWellnessLevel) obj).getValue().ordinal()) : "NaN";
    }
}
