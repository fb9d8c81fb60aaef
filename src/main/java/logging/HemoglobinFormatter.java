/*
 * Writes a hemoglobin reading's value as CSV column text; a missing reading becomes NaN, so the
 * column is never left empty.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignHemoglobin;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class HemoglobinFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final HemoglobinFormatter INSTANCE = new HemoglobinFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignHemoglobin) obj).getValue()) : "NaN";
    }
}
