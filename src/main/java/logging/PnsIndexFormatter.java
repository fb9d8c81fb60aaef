package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPNSIndex;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class PnsIndexFormatter implements VitalSignsCSVLogger.a_2 {
    public static final PnsIndexFormatter INSTANCE = new PnsIndexFormatter();

    /**
     * Writes the PNS index value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignPNSIndex) obj).getValue()) : "NaN";
    }
}
