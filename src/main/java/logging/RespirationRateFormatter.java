package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignRespirationRate;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class RespirationRateFormatter implements VitalSignsCSVLogger.a_2 {
    public static final RespirationRateFormatter INSTANCE = new RespirationRateFormatter();

    /**
     * Writes the respiration rate value as text for its column. A null reading is written as
     * "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignRespirationRate) obj).getValue()) : "NaN";
    }
}
