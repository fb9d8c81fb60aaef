/*
 * Writes an SNS zone reading as the ordinal of its enum value, so the first constant logs as 0;
 * null logs as NaN.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSNSZone;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class SnsZoneFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final SnsZoneFormatter INSTANCE = new SnsZoneFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignSNSZone) obj).getValue().ordinal()) : "NaN";
    }
}
