package com.polar.sdk.api.errors;

/**
 * Stand-in for the Polar BLE SDK (com.polar.sdk), not the real library:  a bad argument (e.g. an empty device id).
 */
public class PolarInvalidArgument extends Exception {

    public PolarInvalidArgument(String message) {
        super(message);
    }
}
