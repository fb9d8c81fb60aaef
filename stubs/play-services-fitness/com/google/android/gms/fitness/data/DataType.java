/*
 * Builds each data type from a name and field names; every constant here has exactly one field,
 * whose name is also the key a DataPoint stores its value under.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  a data type: its name and fields.
 */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "steps");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "weight");
    public static final DataType TYPE_HEIGHT = new DataType("com.google.height", "height");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "bpm");
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage", "percentage");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "calories");
    public static final DataType AGGREGATE_CALORIES_EXPENDED = new DataType("com.google.calories.expended.summary", "calories");
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment", "sleep_segment_type");

    private final String name;
    private final List<Field> fields;

    public DataType(String name, String... fieldNames) {
        this.name = name;
        Field[] f = new Field[fieldNames.length];
        for (int i = 0; i < f.length; i++) {
            f[i] = new Field(fieldNames[i]);
        }
        this.fields = Arrays.asList(f);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
