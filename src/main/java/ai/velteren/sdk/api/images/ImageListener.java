package ai.velteren.sdk.api.images;

/**
 * Receives the camera images of a face or finger session.
 */
public interface ImageListener {
    void onImage(ImageData imageData);
}
