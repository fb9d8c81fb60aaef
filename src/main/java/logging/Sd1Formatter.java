/*
 * Formats an SD1 reading as the string of its value for one CSV column; a null reading is written
 * as NaN.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSD1;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class Sd1Formatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final Sd1Formatter INSTANCE = new Sd1Formatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignSD1) obj).getValue()) : "NaN";
    }
}
