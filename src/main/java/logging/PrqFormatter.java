/*
 * Formats a PRQ reading for a CSV column as String.valueOf its value, with NaN standing in for a
 * null reading.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPRQ;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class PrqFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final PrqFormatter INSTANCE = new PrqFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignPRQ) obj).getValue()) : "NaN";
    }
}
