/*
 * Hands a session's inputs to a new SDKDriver in one static call. The inputs are licence data, the
 * configs of each camera, PPG sensor, accelerometer and gyroscope, the session folder, the
 * operation mode, the subject's demographics, a start time and the guidance flag. No state is kept
 * between calls.
 */
package ai.velteren.sdk.processing;

import ai.velteren.sdk.api.session.demographics.SubjectDemographic;
import ai.velteren.sdk.frames.camera.CameraConfig;
import ai.velteren.sdk.license.LicenseAuthenticationDataFactory;
import ai.velteren.sdk.logging.SessionFolder;
import ai.velteren.sdk.ppg_data.AccelerometerConfig;
import ai.velteren.sdk.ppg_data.GyroscopeConfig;
import ai.velteren.sdk.ppg_data.ppg_device.PPGSensorConfig;
import android.content.Context;
import java.util.ArrayList;

/**
 * Builds the driver of the measuring core for a session's inputs.
 */
public abstract class CoreDriverFactory {

    /**
     * Each input kind is a list, so a session can pass several cameras or sensors of one kind.
     * operationMode and startTime pass through unchecked.
     */
    public static SDKDriver create(Context context,
                                   LicenseAuthenticationDataFactory.AuthenticationData licenseData,
                                   ArrayList<CameraConfig> cameraConfigs,
                                   ArrayList<PPGSensorConfig> ppgSensorConfigs,
                                   ArrayList<AccelerometerConfig> accelerometerConfigs,
                                   ArrayList<GyroscopeConfig> gyroscopeConfigs,
                                   SessionFolder sessionFolder,
                                   int operationMode,
                                   SubjectDemographic subjectDemographic,
                                   long startTime,
                                   boolean strictMeasurementGuidance) {
        // The arguments follow this method's parameter order, so adding a parameter means changing
        // both signatures together.
        return new SDKDriver(licenseData, cameraConfigs, ppgSensorConfigs, accelerometerConfigs, gyroscopeConfigs,
                sessionFolder, operationMode, subjectDemographic, startTime, strictMeasurementGuidance);
    }
}
