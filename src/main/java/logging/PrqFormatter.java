package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPRQ;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class PrqFormatter implements VitalSignsCSVLogger.a_2 {
    public static final PrqFormatter INSTANCE = new PrqFormatter();

    /**
     * Writes the PRQ value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignPRQ) obj).getValue()) : "NaN";
    }
}
