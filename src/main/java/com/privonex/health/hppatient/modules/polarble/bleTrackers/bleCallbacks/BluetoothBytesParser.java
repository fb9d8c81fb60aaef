package com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks;

/**
 * Reads values of the Bluetooth Glucose profile.
 */
public class BluetoothBytesParser {

    /** The meal a glucose record relates to, from its Glucose Measurement Context code. */
    public static String Meal(int code) {
        switch (code) {
            case 1:
                return "Before meal";
            case 2:
                return "After meal";
            case 3:
                return "Fasting";
            case 4:
                return "Casual";
            case 5:
                return "Bedtime";
            default:
                return "";
        }
    }
}
