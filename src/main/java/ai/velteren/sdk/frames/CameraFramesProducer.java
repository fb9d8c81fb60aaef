package ai.velteren.sdk.frames;

import ai.velteren.sdk.frames.camera.Camera;
import ai.velteren.sdk.frames.camera.CameraConfig;
import ai.velteren.sdk.preprocessing.ImagePreprocessorFactory;
import java.util.ArrayList;

/**
 * Produces the frames of a session's camera for its consumers.
 */
public final class CameraFramesProducer {
    public final Camera camera;
    public final ImagePreprocessorFactory.ImagePreprocessor preprocessor;
    /** Guards d. */
    public final Object c = new Object();
    /** The consumers. */
    public final ArrayList<FramesConsumer> d = new ArrayList<>();

    public CameraFramesProducer(Camera camera, ImagePreprocessorFactory.ImagePreprocessor preprocessor) {
        this.camera = camera;
        this.preprocessor = preprocessor;
    }

    public CameraConfig getCameraConfig() {
        return camera.getCameraConfig();
    }

    public void addConsumer(FramesConsumer consumer) {
        synchronized (c) {
            d.add(consumer);
        }
    }

    public void removeConsumer(FramesConsumer consumer) {
        synchronized (c) {
            d.remove(consumer);
        }
    }

    /** Opens the camera; once it is set up the consumers are told (onFramesProducerResetCompleted). */
    public void start() {
        camera.open();
        synchronized (c) {
            for (FramesConsumer consumer : new ArrayList<>(d)) {
                consumer.onFramesProducerResetCompleted();
            }
        }
    }

    public void stop() {
        camera.close();
    }
}
