package ai.velteren.sdk.api.images;

/**
 * How the device is held while measuring.
 */
public enum DeviceOrientation {
    PORTRAIT,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT,
    PORTRAIT_UPSIDE_DOWN
}
