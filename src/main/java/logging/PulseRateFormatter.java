/*
 * Converts a pulse rate reading to CSV text using its value's string form; when the reading is
 * null the column reads NaN.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPulseRate;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class PulseRateFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final PulseRateFormatter INSTANCE = new PulseRateFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignPulseRate) obj).getValue()) : "NaN";
    }
}
