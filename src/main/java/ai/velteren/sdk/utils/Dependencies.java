package ai.velteren.sdk.utils;

/**
 * Checks for the optional libraries some sessions need.
 */
public abstract class Dependencies {

    /** Whether the Polar BLE library is on the class path. */
    public static boolean hasPolarDependencies() {
        try {
            Class.forName("com.polar.sdk.api.PolarBleApiDefaultImpl");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
