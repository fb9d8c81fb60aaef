/*
 * Owns one Camera and a list of consumers. start opens the camera and tells each registered
 * consumer that the reset completed. stop only closes the camera and leaves the consumers
 * registered. All access to the list goes through lock.
 */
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
    /** Guards consumers. */
    public final Object lock = new Object();
    /** The consumers. */
    public final ArrayList<FramesConsumer> consumers = new ArrayList<>();

    public CameraFramesProducer(Camera camera, ImagePreprocessorFactory.ImagePreprocessor preprocessor) {
        this.camera = camera;
        this.preprocessor = preprocessor;
    }

    public CameraConfig getCameraConfig() {
        return camera.getCameraConfig();
    }

    /**
     * ArrayList allows duplicates, so a consumer added twice is notified twice, and each
     * removeConsumer call drops only one occurrence.
     */
    public void addConsumer(FramesConsumer consumer) {
        synchronized (lock) {
            consumers.add(consumer);
        }
    }

    public void removeConsumer(FramesConsumer consumer) {
        synchronized (lock) {
            consumers.remove(consumer);
        }
    }

    /** Opens the camera; once it is set up the consumers are told (onFramesProducerResetCompleted). */
    public void start() {
        camera.open();
        synchronized (lock) {
            // Iterating over a copy lets a consumer remove itself inside the callback without a
            // ConcurrentModificationException. The lock is reentrant on the same thread, so that
            // removal does not block.
            for (FramesConsumer consumer : new ArrayList<>(consumers)) {
                consumer.onFramesProducerResetCompleted();
            }
        }
    }

    public void stop() {
        camera.close();
    }
}
