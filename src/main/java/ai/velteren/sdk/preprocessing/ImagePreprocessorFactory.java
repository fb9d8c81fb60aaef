/*
 * Bundles the inputs for turning a session's camera frames upright into an immutable
 * ImagePreprocessor. create passes its values to the constructor as given and keeps no state, so
 * each call returns a new holder.
 */
package ai.velteren.sdk.preprocessing;

import ai.velteren.sdk.api.images.DeviceOrientation;
import ai.velteren.sdk.frames.camera.CameraLocation;
import android.content.Context;

/**
 * Builds the preprocessing of a session's camera frames.
 */
public abstract class ImagePreprocessorFactory {

    /** Turns camera frames upright for the core: the rotation comes from the camera offset and orientation. */
    public static final class ImagePreprocessor {
        /**
         * A reference to the caller's orientation source, not a copy made here.
         */
        public final DeviceOrientationAccelerometerSource orientationSource;
        /**
         * The orientation given at session setup, kept beside the live orientation source.
         */
        public final DeviceOrientation deviceOrientation;
        public final CameraLocation cameraLocation;
        /**
         * Stored as given with no range check; its unit is defined by whoever supplies it.
         */
        public final int cameraOffset;

        public ImagePreprocessor(DeviceOrientationAccelerometerSource orientationSource, DeviceOrientation deviceOrientation,
                                 CameraLocation cameraLocation, int cameraOffset) {
            this.orientationSource = orientationSource;
            this.deviceOrientation = deviceOrientation;
            this.cameraLocation = cameraLocation;
            this.cameraOffset = cameraOffset;
        }
    }

    public static ImagePreprocessor create(Context context, DeviceOrientationAccelerometerSource orientationSource,
                                           DeviceOrientation deviceOrientation, CameraLocation cameraLocation, int cameraOffset) {
        return new ImagePreprocessor(orientationSource, deviceOrientation, cameraLocation, cameraOffset);
    }
}
