/*
 * Each vital sign type is a distinct power of two, from PULSE_RATE at 1 (2^0) to HEMOGLOBIN_A1C at
 * 2097152 (2^21), so any set of types packs into one int without clashes. For example, PULSE_RATE
 * | OXYGEN_SATURATION is 1 | 4 = 5, and (5 & OXYGEN_SATURATION) != 0 tests whether that type is in
 * the set.
 */
package ai.velteren.sdk.api.vital_signs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The vital sign types. Each is one bit, so a set of types is their OR (see EnabledVitalSigns).
 */
public final class VitalSignTypes {
    public static final int PULSE_RATE = 1;
    public static final int RESPIRATION_RATE = 2;
    public static final int OXYGEN_SATURATION = 4;
    public static final int SDNN = 8;
    public static final int STRESS_LEVEL = 16;
    public static final int RRI = 32;
    public static final int BLOOD_PRESSURE = 64;
    public static final int STRESS_INDEX = 128;
    public static final int MEAN_RRI = 256;
    public static final int RMSSD = 512;
    public static final int SD1 = 1024;
    public static final int SD2 = 2048;
    public static final int PRQ = 4096;
    public static final int PNS_INDEX = 8192;
    public static final int PNS_ZONE = 16384;
    public static final int SNS_INDEX = 32768;
    public static final int SNS_ZONE = 65536;
    public static final int WELLNESS_INDEX = 131072;
    public static final int WELLNESS_LEVEL = 262144;
    public static final int LFHF = 524288;
    public static final int HEMOGLOBIN = 1048576;
    public static final int HEMOGLOBIN_A1C = 2097152;

    /**
     * Private constructor, since the class only holds constants and all().
     */
    private VitalSignTypes() {
    }

    /** Every vital sign type, as a new list the caller may change. */
    public static List<Integer> all() {
        // Lists the 22 types in ascending bit order. A new type takes the next bit, 4194304, and
        // must be added both here and in the VitalSignType IntDef.
        return new ArrayList<>(Arrays.asList(PULSE_RATE, RESPIRATION_RATE, OXYGEN_SATURATION, SDNN, STRESS_LEVEL, RRI, BLOOD_PRESSURE, STRESS_INDEX, MEAN_RRI, RMSSD, SD1, SD2, PRQ, PNS_INDEX, PNS_ZONE, SNS_INDEX, SNS_ZONE, WELLNESS_INDEX, WELLNESS_LEVEL, LFHF, HEMOGLOBIN, HEMOGLOBIN_A1C));
    }
}
