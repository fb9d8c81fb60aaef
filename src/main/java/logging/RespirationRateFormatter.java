/*
 * Formats a respiration rate reading as the string form of its value for a CSV column, and as NaN
 * when the reading is absent.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignRespirationRate;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class RespirationRateFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final RespirationRateFormatter INSTANCE = new RespirationRateFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignRespirationRate) obj).getValue()) : "NaN";
    }
}
