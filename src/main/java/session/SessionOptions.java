package session;

import ai.velteren.sdk.utils.OptionalMap;
import java.util.Map;

/**
 * The options a session is built with, each with its default.
 */
public final class SessionOptions {
    public final OptionalMap options;

    public SessionOptions(OptionalMap options) {
        this.options = options;
    }

    /** Sub-folder of the app's files that holds this subject's recordings (null: the files folder). */
    public String getRecordingSubject() {
        return options.getString("recordingSubject", null);
    }

    public int getOperationMode() {
        return options.getInt("operationMode", 0);
    }

    /** Lowest battery level, in percent, at which a measurement may start. */
    public int getMinimumBatteryLevel() {
        return options.getInt("minimumBatteryLevel", 20);
    }

    public boolean allowPowerSaveMode() {
        return options.getBoolean("allowPowerSaveMode", false);
    }

    public boolean ignoreMeasurementErrors() {
        return options.getBoolean("ignoreMeasurementErrors", false);
    }

    public boolean isLogging() {
        return options.getBoolean("logging", false);
    }

    public OptionalMap getCameraSettings() {
        return new OptionalMap((Map<String, Object>) options.get("camera", null));
    }

    public OptionalMap getPolarSettings() {
        return new OptionalMap((Map<String, Object>) options.get("polar", null));
    }
}
