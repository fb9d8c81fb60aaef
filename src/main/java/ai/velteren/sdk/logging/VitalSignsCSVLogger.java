/*
 * A static map, filled once when the class loads, pairs each vital sign type with a shared
 * formatter INSTANCE. VitalSignsLogger walks this map in insertion order to build every CSV row,
 * so the order of the put calls below fixes the column order of the log. The class is abstract and
 * holds no instance state. VitalSignsLogger extends it only to reach FORMATTERS and
 * VitalSignFormatter.
 */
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
    public interface VitalSignFormatter {
        /**
         * Takes Object, so a formatter must check for null and for the type itself.
         * VitalSignsLogger passes the map's value for the key, which is null when that type has no
         * value yet.
         */
        String format(Object vitalSign);
    }

    /** Each vital sign type with its formatter, in the order of the CSV columns. */
    public static final LinkedHashMap<Integer, VitalSignFormatter> FORMATTERS = new LinkedHashMap<>();

    static {
        // Put first, so it fills the first column after the time in every row. If a key were put
        // twice, the later formatter would replace the earlier one but keep the first position.
        FORMATTERS.put(VitalSignTypes.PULSE_RATE, PulseRateFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.RESPIRATION_RATE, RespirationRateFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.OXYGEN_SATURATION, OxygenSaturationFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.SDNN, SdnnFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.STRESS_LEVEL, StressLevelFormatter.INSTANCE);
        // A formatter may write more than one column. Changing what any formatter writes shifts
        // the columns of every type put after it.
        FORMATTERS.put(VitalSignTypes.BLOOD_PRESSURE, BloodPressureFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.STRESS_INDEX, StressIndexFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.MEAN_RRI, MeanRriFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.RMSSD, RmssdFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.SD1, Sd1Formatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.SD2, Sd2Formatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.PRQ, PrqFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.PNS_INDEX, PnsIndexFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.PNS_ZONE, PnsZoneFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.SNS_INDEX, SnsIndexFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.SNS_ZONE, SnsZoneFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.WELLNESS_INDEX, WellnessIndexFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.WELLNESS_LEVEL, WellnessLevelFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.LFHF, LfHfFormatter.INSTANCE);
        FORMATTERS.put(VitalSignTypes.HEMOGLOBIN, HemoglobinFormatter.INSTANCE);
        // The last entry, so its columns end each row. A type added after it appends columns
        // without moving the existing ones.
        FORMATTERS.put(VitalSignTypes.HEMOGLOBIN_A1C, HemoglobinA1cFormatter.INSTANCE);
    }
}
