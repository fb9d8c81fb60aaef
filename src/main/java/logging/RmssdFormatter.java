/*
 * Formats an RMSSD reading as its value's string for the CSV log, writing NaN in place of a null
 * reading.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignRMSSD;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class RmssdFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final RmssdFormatter INSTANCE = new RmssdFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignRMSSD) obj).getValue()) : "NaN";
    }
}
