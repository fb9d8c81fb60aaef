package ai.velteren.sdk.preprocessing;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * Tells how the device is held, from its accelerometer.
 */
public final class DeviceOrientationAccelerometerSource {
    public final SensorManager sensorManager;

    public DeviceOrientationAccelerometerSource(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}
