package logging;

import ai.velteren.sdk.api.vital_signs.vitals.SNSZone;
import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSNSZone;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class SnsZoneFormatter implements VitalSignsCSVLogger.a_2 {
    public static final SnsZoneFormatter INSTANCE = new SnsZoneFormatter();

    /**
     * Writes the enum ordinal, so reordering the SNSZone constants changes the logged numbers. A
     * missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((SNSZone) ((VitalSignSNSZone) obj).getValue()).ordinal()) : "NaN";
    }
}
