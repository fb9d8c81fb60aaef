package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSNSIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class SnsIndexFormatter implements VitalSignsCSVLogger.a_2 {
    public static final SnsIndexFormatter INSTANCE = new SnsIndexFormatter();

    /**
     * Writes the SNS index value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignSNSIndex) obj).getValue()) : "NaN";
    }
}
