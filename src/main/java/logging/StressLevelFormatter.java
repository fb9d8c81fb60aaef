/*
 * Logs a stress level reading as its enum value's ordinal, its position in declaration order,
 * rather than its name; a null reading gives NaN.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignStressLevel;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class StressLevelFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final StressLevelFormatter INSTANCE = new StressLevelFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignStressLevel) obj).getValue().ordinal()) : "NaN";
    }
}
