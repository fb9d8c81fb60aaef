package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPulseRate;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class PulseRateFormatter implements VitalSignsCSVLogger.a_2 {
    public static final PulseRateFormatter INSTANCE = new PulseRateFormatter();

    /**
     * Writes the pulse rate value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignPulseRate) obj).getValue()) : "NaN";
    }
}
