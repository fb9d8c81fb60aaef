package com.google.android.gms.fitness.data;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  the value of one field of a data point.
 */
public final class Value {

    private final float value;
    private final boolean isInt;

    public Value(float value, boolean isInt) {
        this.value = value;
        this.isInt = isInt;
    }

    public int asInt() {
        return (int) value;
    }

    public float asFloat() {
        return value;
    }

    @Override
    public String toString() {
        return isInt ? String.valueOf((int) value) : String.valueOf(value);
    }
}
