package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignMeanRRI;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class MeanRriFormatter implements VitalSignsCSVLogger.a_2 {
    public static final MeanRriFormatter INSTANCE = new MeanRriFormatter();

    /**
     * Writes the mean RRI value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignMeanRRI) obj).getValue()) : "NaN";
    }
}
