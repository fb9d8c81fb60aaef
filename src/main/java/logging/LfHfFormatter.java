package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignLFHF;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class LfHfFormatter implements VitalSignsCSVLogger.a_2 {
    public static final LfHfFormatter INSTANCE = new LfHfFormatter();

    /**
     * Writes the LF/HF value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignLFHF) obj).getValue()) : "NaN";
    }
}
