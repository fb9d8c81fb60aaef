package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSDNN;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class SdnnFormatter implements VitalSignsCSVLogger.a_2 {
    public static final SdnnFormatter INSTANCE = new SdnnFormatter();

    /**
     * Writes the SDNN value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignSDNN) obj).getValue()) : "NaN";
    }
}
