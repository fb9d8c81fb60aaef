/*
 * Turns an LF/HF reading into CSV text via String.valueOf of its value, falling back to NaN for a
 * null reading.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignLFHF;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class LfHfFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final LfHfFormatter INSTANCE = new LfHfFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignLFHF) obj).getValue()) : "NaN";
    }
}
