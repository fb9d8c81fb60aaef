/*
 * Writes a PNS zone reading as its enum value's ordinal number, not its name, so the CSV holds an
 * integer; null gives NaN.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPNSZone;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class PnsZoneFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final PnsZoneFormatter INSTANCE = new PnsZoneFormatter();

    @Override
    public final String format(Object obj) {
        return obj != null ? String.valueOf(((VitalSignPNSZone) obj).getValue().ordinal()) : "NaN";
    }
}
