package ai.velteren.sdk.frames.camera;

import ai.velteren.sdk.api.images.DeviceOrientation;
import ai.velteren.sdk.session.MeasurementMode;
import ai.velteren.sdk.utils.OptionalMap;
import android.content.Context;

/**
 * A phone camera set up for measuring (size and frame rate from the camera settings).
 */
public final class Camera {
    public final Context context;
    public final CameraLocation location;
    public final boolean fingerMode;
    public final DeviceOrientation deviceOrientation;
    public final MeasurementMode measurementMode;
    public final OptionalMap settings;
    public final CameraConfig cameraConfig;
    public boolean open;

    public Camera(Context context, CameraLocation location, boolean fingerMode, DeviceOrientation deviceOrientation,
                  MeasurementMode measurementMode, OptionalMap settings) {
        this.context = context;
        this.location = location;
        this.fingerMode = fingerMode;
        this.deviceOrientation = deviceOrientation;
        this.measurementMode = measurementMode;
        this.settings = settings;
        this.cameraConfig = new CameraConfig(location.name().toLowerCase() + "_camera",
                settings.getInt("width", 640), settings.getInt("height", 480), settings.getInt("frameRate", 30));
    }

    /** Rotation of the camera sensor against the device, in degrees (front 270, back 90). */
    public int getCameraOffset() {
        return location == CameraLocation.FRONT ? 270 : 90;
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    /** Frames come from the camera only while a licensed measurement runs; opening reserves it. */
    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }
}
