/*
 * Formats a PNS index reading as the string of its value for the CSV logger, returning NaN when no
 * reading is given.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPNSIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class PnsIndexFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final PnsIndexFormatter INSTANCE = new PnsIndexFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignPNSIndex) obj).getValue()) : "NaN";
    }
}
