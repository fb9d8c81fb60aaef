package com.privonex.health.hppatient.appconstant;

/**
 * App-wide constants, shared by the classes that implement this interface.
 */
public interface AppConstant {

    /** The iHealth data types synced, in order: sugar, weight, pressure, oxygen, sleep, food, sport, temperature. */
    int[] IHEALTH_DATA_TYPES = {1, 2, 3, 4, 5, 6, 7, 8};
}
