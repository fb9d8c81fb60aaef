/*
 * Formats a stress index reading as the string form of its value for a CSV column, or as NaN when
 * no reading is given.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignStressIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class StressIndexFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final StressIndexFormatter INSTANCE = new StressIndexFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignStressIndex) obj).getValue()) : "NaN";
    }
}
