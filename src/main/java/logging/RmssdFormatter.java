package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignRMSSD;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class RmssdFormatter implements VitalSignsCSVLogger.a_2 {
    public static final RmssdFormatter INSTANCE = new RmssdFormatter();

    /**
     * Writes the RMSSD value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignRMSSD) obj).getValue()) : "NaN";
    }
}
