/*
 * Formats a hemoglobin A1c reading for a CSV column as the string form of its value, or NaN when
 * the reading is null.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignHemoglobinA1C;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class HemoglobinA1cFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final HemoglobinA1cFormatter INSTANCE = new HemoglobinA1cFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignHemoglobinA1C) obj).getValue()) : "NaN";
    }
}
