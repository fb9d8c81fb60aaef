/*
 * Holds a pair of int pressures: for 120/80, systolic is 120 and diastolic is 80. Both are stored
 * exactly as passed.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

/**
 * A blood pressure reading in mmHg.
 */
public final class BloodPressure {
    public final int systolic;
    public final int diastolic;

    public BloodPressure(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }
}
