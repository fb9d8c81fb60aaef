package ai.velteren.sdk.frames.camera;

/**
 * The camera stream as the core sees it.
 */
public final class CameraConfig {
    public final String id;
    public final int width;
    public final int height;
    public final int frameRate;

    public CameraConfig(String id, int width, int height, int frameRate) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
