/*
 * Gives export forms of frame metadata: toMap returns a new empty HashMap on each call, and toCSV
 * returns an empty string.
 */
package frames;

import ai.velteren.sdk.internal.OrientationAxisInfo;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;

import java.util.HashMap;
import java.util.Map;

public class FrameSensorsMetadata {

    public FrameSensorsMetadata(CameraCharacteristics cameraCharacteristics,
                                TotalCaptureResult result, Float currentFrameSampleRate, OrientationAxisInfo deviceOrientation) {
    }

    public Map<String, Object> toMap() {
        // A fresh mutable map is made on each call, so entries a caller adds never reach later
        // calls.
        Map<String, Object> metaDataMap = new HashMap<>();

        return metaDataMap;
    }

    public String toCSV() {
        return "";
    }

    /**
     * Both fields are static and non-final, so any change is shared by every instance.
     */
    public static String csvTitles = "";
    public static int version = 4;
}
