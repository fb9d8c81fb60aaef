/*
 * Formats an oxygen saturation reading as its value's string for one CSV column, or NaN for null;
 * a non-null argument must be this vital sign type, since it is cast.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignOxygenSaturation;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class OxygenSaturationFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final OxygenSaturationFormatter INSTANCE = new OxygenSaturationFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignOxygenSaturation) obj).getValue()) : "NaN";
    }
}
