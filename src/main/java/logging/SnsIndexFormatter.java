/*
 * Formats an SNS index reading as the string of its value for a CSV column, returning NaN when the
 * reading is null.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSNSIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class SnsIndexFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final SnsIndexFormatter INSTANCE = new SnsIndexFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignSNSIndex) obj).getValue()) : "NaN";
    }
}
