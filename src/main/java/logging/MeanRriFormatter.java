/*
 * Formats a mean RRI reading as the text of its value for the CSV log; null input yields NaN
 * instead of throwing.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignMeanRRI;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class MeanRriFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final MeanRriFormatter INSTANCE = new MeanRriFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignMeanRRI) obj).getValue()) : "NaN";
    }
}
