/*
 * Formats an SDNN reading as String.valueOf its value for the CSV logger and falls back to NaN on
 * null input.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSDNN;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class SdnnFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final SdnnFormatter INSTANCE = new SdnnFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignSDNN) obj).getValue()) : "NaN";
    }
}
