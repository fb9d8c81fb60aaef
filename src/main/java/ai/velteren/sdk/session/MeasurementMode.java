package ai.velteren.sdk.session;

/**
 * How a session measures: the face or a finger on the phone camera, or a PPG device.
 */
public enum MeasurementMode {
    FACE,
    FINGER,
    PPG_DEVICE
}
