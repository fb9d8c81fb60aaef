package ai.velteren.sdk.frames.camera;

/**
 * Which camera of the phone measures.
 */
public enum CameraLocation {
    FRONT,
    BACK
}
