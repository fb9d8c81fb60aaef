/*
 * Gives the CSV text for an SD2 reading: the string form of its value, or NaN if no reading is
 * passed.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSD2;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class Sd2Formatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final Sd2Formatter INSTANCE = new Sd2Formatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignSD2) obj).getValue()) : "NaN";
    }
}
