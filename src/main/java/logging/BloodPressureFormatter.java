package logging;

import ai.velteren.sdk.api.vital_signs.vitals.BloodPressure;
import ai.velteren.sdk.api.vital_signs.vitals.VitalSignBloodPressure;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

import java.util.LinkedHashMap;

public final class BloodPressureFormatter implements VitalSignsCSVLogger.a_2 {
    public static final BloodPressureFormatter INSTANCE = new BloodPressureFormatter();

    /**
     * Fills two comma-joined fields, systolic then diastolic. A missing reading becomes "NaN,NaN",
     * so the row keeps the same number of fields either way.
     */
    @Override
    public final String a(Object obj) {
        LinkedHashMap vitalSigns = VitalSignsCSVLogger.e_4;
        String str;
        if (obj != null) {
            VitalSignBloodPressure vitalSignBloodPressure = (VitalSignBloodPressure) obj;
            StringBuilder sb = new StringBuilder();
            sb.append(((BloodPressure) vitalSignBloodPressure.getValue()).getSystolic());
            sb.append(',');
            sb.append(((BloodPressure) vitalSignBloodPressure.getValue()).getDiastolic());
            str = sb.toString();
        } else {
            str = "NaN,NaN";
        }
        return str;
    }
}
