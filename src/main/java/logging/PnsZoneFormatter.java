package logging;

import ai.velteren.sdk.api.vital_signs.vitals.PNSZone;
import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPNSZone;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class PnsZoneFormatter implements VitalSignsCSVLogger.a_2 {
    public static final PnsZoneFormatter INSTANCE = new PnsZoneFormatter();

    /**
     * Writes the enum ordinal, so reordering the PNSZone constants changes the logged numbers. A
     * missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((PNSZone) ((VitalSignPNSZone) obj).getValue()).ordinal()) : "NaN";
    }
}
