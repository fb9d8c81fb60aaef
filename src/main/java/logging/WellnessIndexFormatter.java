/*
 * Formats a wellness index reading as its value's string for the CSV logger, or NaN when the
 * reading is null, keeping the column filled.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignWellnessIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class WellnessIndexFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final WellnessIndexFormatter INSTANCE = new WellnessIndexFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignWellnessIndex) obj).getValue()) : "NaN";
    }
}
