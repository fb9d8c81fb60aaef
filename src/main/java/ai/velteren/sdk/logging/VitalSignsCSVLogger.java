package ai.velteren.sdk.logging;

import ai.velteren.sdk.api.vital_signs.VitalSignTypes;
import java.util.LinkedHashMap;
import logging.BloodPressureFormatter;
import logging.HemoglobinA1cFormatter;
import logging.HemoglobinFormatter;
import logging.LfHfFormatter;
import logging.MeanRriFormatter;
import logging.OxygenSaturationFormatter;
import logging.PnsIndexFormatter;
import logging.PnsZoneFormatter;
import logging.PrqFormatter;
import logging.PulseRateFormatter;
import logging.RespirationRateFormatter;
import logging.RmssdFormatter;
import logging.Sd1Formatter;
import logging.Sd2Formatter;
import logging.SdnnFormatter;
import logging.SnsIndexFormatter;
import logging.SnsZoneFormatter;
import logging.StressIndexFormatter;
import logging.StressLevelFormatter;
import logging.WellnessIndexFormatter;
import logging.WellnessLevelFormatter;

/**
 * The CSV columns of the vital signs log: one formatter per vital sign type.
 */
public abstract class VitalSignsCSVLogger {

    /** Formats one vital sign (or null when it has no value yet) as CSV columns. */
    public interface a_2 {
        String a(Object vitalSign);
    }

    /** Each vital sign type with its formatter, in the order of the CSV columns. */
    public static final LinkedHashMap<Integer, a_2> e_4 = new LinkedHashMap<>();

    static {
        e_4.put(VitalSignTypes.PULSE_RATE, PulseRateFormatter.INSTANCE);
        e_4.put(VitalSignTypes.RESPIRATION_RATE, RespirationRateFormatter.INSTANCE);
        e_4.put(VitalSignTypes.OXYGEN_SATURATION, OxygenSaturationFormatter.INSTANCE);
        e_4.put(VitalSignTypes.SDNN, SdnnFormatter.INSTANCE);
        e_4.put(VitalSignTypes.STRESS_LEVEL, StressLevelFormatter.INSTANCE);
        e_4.put(VitalSignTypes.BLOOD_PRESSURE, BloodPressureFormatter.INSTANCE);
        e_4.put(VitalSignTypes.STRESS_INDEX, StressIndexFormatter.INSTANCE);
        e_4.put(VitalSignTypes.MEAN_RRI, MeanRriFormatter.INSTANCE);
        e_4.put(VitalSignTypes.RMSSD, RmssdFormatter.INSTANCE);
        e_4.put(VitalSignTypes.SD1, Sd1Formatter.INSTANCE);
        e_4.put(VitalSignTypes.SD2, Sd2Formatter.INSTANCE);
        e_4.put(VitalSignTypes.PRQ, PrqFormatter.INSTANCE);
        e_4.put(VitalSignTypes.PNS_INDEX, PnsIndexFormatter.INSTANCE);
        e_4.put(VitalSignTypes.PNS_ZONE, PnsZoneFormatter.INSTANCE);
        e_4.put(VitalSignTypes.SNS_INDEX, SnsIndexFormatter.INSTANCE);
        e_4.put(VitalSignTypes.SNS_ZONE, SnsZoneFormatter.INSTANCE);
        e_4.put(VitalSignTypes.WELLNESS_INDEX, WellnessIndexFormatter.INSTANCE);
        e_4.put(VitalSignTypes.WELLNESS_LEVEL, WellnessLevelFormatter.INSTANCE);
        e_4.put(VitalSignTypes.LFHF, LfHfFormatter.INSTANCE);
        e_4.put(VitalSignTypes.HEMOGLOBIN, HemoglobinFormatter.INSTANCE);
        e_4.put(VitalSignTypes.HEMOGLOBIN_A1C, HemoglobinA1cFormatter.INSTANCE);
    }
}
