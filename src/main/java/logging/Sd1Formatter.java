package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignSD1;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class Sd1Formatter implements VitalSignsCSVLogger.a_2 {
    public static final Sd1Formatter INSTANCE = new Sd1Formatter();

    /**
     * Writes the SD1 value as text for its column. A missing reading becomes "NaN".
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        return obj != null ? String.valueOf(((VitalSignSD1) obj).getValue()) : "NaN";
    }
}
