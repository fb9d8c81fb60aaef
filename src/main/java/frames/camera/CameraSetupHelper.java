/*
 * Builds a Camera2 capture request from the record template with auto exposure pinned to one frame
 * rate; e.g. frameRate 30 gives Range(30, 30). In finger mode it swaps automatic white balance for
 * fixed colour correction. The builder is returned unbuilt with no output target added, and any
 * CameraAccessException from createCaptureRequest propagates.
 */
package frames.camera;

import ai.velteren.sdk.session.MeasurementMode;
import ai.velteren.sdk.utils.OptionalMap;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.util.Range;

public abstract class CameraSetupHelper {

    public static CaptureRequest.Builder resolveCaptureRequest(
            final CameraDevice cameraDevice,
            final CameraCharacteristics cameraCharacteristics,
            final int frameRate,
            final MeasurementMode measurementMode,
            final OptionalMap sensorConfig
    ) throws CameraAccessException {
        // Setup CaptureRequest:
        final CaptureRequest.Builder captureRequestBuilder = cameraDevice
                .createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

        // For Camera2 to collect images at the required necessary fps.
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(frameRate, frameRate));

        // Other modes get only the frame-rate setting. Finger mode turns auto white balance off so
        // the manual correction below is applied as given.
        if(measurementMode == MeasurementMode.FINGER) {
            // Gains in R, G-even, G-odd, B order: red and both greens at 1.0, blue at 4.0.
            final RggbChannelVector rggb = new RggbChannelVector(1.0f, 1.0f, 1.0f, 4.0f);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
            // The 18 ints form nine numerator/denominator pairs of a 3x3 row-major matrix, the
            // layout ColorSpaceTransform expects.
            final ColorSpaceTransform colorSpaceTransform =
                    new ColorSpaceTransform(new int[]{1, 1, 0, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 1, 1});
            // TRANSFORM_MATRIX mode makes the device use exactly the transform and gains set next.
            captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE,
                    CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
            captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_TRANSFORM, colorSpaceTransform);
            captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, rggb);
        }
        return captureRequestBuilder;
    }

}
