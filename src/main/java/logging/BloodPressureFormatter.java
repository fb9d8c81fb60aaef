/*
 * Formats a blood pressure reading as two CSV columns, systolic then diastolic, joined by a comma
 * with no spaces.
 */
package logging;

import ai.velteren.sdk.api.vital_signs.vitals.VitalSignBloodPressure;
import ai.velteren.sdk.logging.VitalSignsCSVLogger;

public final class BloodPressureFormatter implements VitalSignsCSVLogger.VitalSignFormatter {
    public static final BloodPressureFormatter INSTANCE = new BloodPressureFormatter();

    @Override
    public final String format(Object obj) {
        String str;
        if (obj != null) {
            VitalSignBloodPressure vitalSignBloodPressure = (VitalSignBloodPressure) obj;
            StringBuilder sb = new StringBuilder();
            sb.append(vitalSignBloodPressure.getValue().getSystolic());
            sb.append(',');
            sb.append(vitalSignBloodPressure.getValue().getDiastolic());
            str = sb.toString();
        } else {
            // A missing reading still fills both columns with NaN, so a row has the same column
            // count whether or not the reading exists.
            str = "NaN,NaN";
        }
        return str;
    }
}
