package com.google.android.gms.fitness.data;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  the health data types.
 */
public final class HealthDataTypes {

    /**
     * Only the two pressures are given here, while Google Fit's type also has body position and
     * measurement location.
     */
    public static final DataType TYPE_BLOOD_PRESSURE = new DataType("com.google.blood_pressure", "blood_pressure_systolic", "blood_pressure_diastolic");
    public static final DataType TYPE_BLOOD_GLUCOSE = new DataType("com.google.blood_glucose", "blood_glucose_level", "temporal_relation_to_meal", "meal_type");
    public static final DataType TYPE_BODY_TEMPERATURE = new DataType("com.google.body.temperature", "body_temperature");
    public static final DataType TYPE_OXYGEN_SATURATION = new DataType("com.google.oxygen_saturation", "oxygen_saturation");
    public static final DataType TYPE_MENSTRUATION = new DataType("com.google.menstruation", "menstrual_flow");

    private HealthDataTypes() {
    }
}
