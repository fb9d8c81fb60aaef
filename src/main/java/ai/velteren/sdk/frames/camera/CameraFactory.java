/*
 * Builds the measuring Camera of a session through one static call; create keeps no state, so each
 * call returns a new Camera.
 */
package ai.velteren.sdk.frames.camera;

import ai.velteren.sdk.api.images.DeviceOrientation;
import ai.velteren.sdk.preprocessing.DeviceOrientationAccelerometerSource;
import ai.velteren.sdk.session.MeasurementMode;
import ai.velteren.sdk.utils.OptionalMap;
import android.content.Context;

/**
 * Builds the camera of a session.
 */
public abstract class CameraFactory {

    public static Camera create(Context context, CameraLocation location, boolean fingerMode,
                                DeviceOrientationAccelerometerSource orientationSource, DeviceOrientation deviceOrientation,
                                MeasurementMode measurementMode, OptionalMap settings) {
        // The location, finger mode, device orientation, measurement mode and settings go into the
        // Camera constructor as given.
        return new Camera(context, location, fingerMode, deviceOrientation, measurementMode, settings);
    }
}
