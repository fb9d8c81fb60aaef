/*
 * Static factory whose create builds a new CameraFramesProducer on each call. The new producer
 * starts with no consumers and with the camera not yet opened.
 */
package ai.velteren.sdk.frames;

import ai.velteren.sdk.frames.camera.Camera;
import ai.velteren.sdk.preprocessing.ImagePreprocessorFactory;

/**
 * Builds the frames producer of a camera.
 */
public abstract class FramesProducerFactory {

    public static CameraFramesProducer create(Camera camera, ImagePreprocessorFactory.ImagePreprocessor preprocessor) {
        return new CameraFramesProducer(camera, preprocessor);
    }
}
