/*
 * Builds and registers a session that measures from an external PPG device instead of the camera.
 * Its guards run in order: native library loaded, no live session, Bluetooth enabled and
 * permitted, license format. It then turns the builder's options into SessionOptions and creates
 * the session folder, the device data producer, a core processor fed with the producer's sensor
 * configs, the message dispatcher and the battery and power-save prerequisite. A native
 * development-mode flag picks between PPGDeveloperSession with open-ended limits and
 * PPGDeviceSession with fixed ones, and the result is added to SessionRegistry before it is
 * returned.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.demographics.SubjectDemographic;
import ai.velteren.sdk.frames.camera.CameraConfig;
import ai.velteren.sdk.license.LicenseAuthenticationDataFactory;
import ai.velteren.sdk.logging.SessionFolder;
import ai.velteren.sdk.ppg_data.AccelerometerConfig;
import ai.velteren.sdk.ppg_data.GyroscopeConfig;
import ai.velteren.sdk.ppg_data.PPGDataProducer;
import ai.velteren.sdk.ppg_data.PPGDataProducerFactory;
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceFactory;
import ai.velteren.sdk.ppg_data.ppg_device.PPGSensorConfig;
import ai.velteren.sdk.processing.CoreDriverFactory;
import ai.velteren.sdk.processing.CoreProcessorFactory;
import ai.velteren.sdk.processing.SDKProcessor;
import ai.velteren.sdk.session.dispatcher.SessionMessageDispatcher;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisite;
import ai.velteren.sdk.session.prerequisites.SessionPrerequisitesFactory;
import ai.velteren.sdk.utils.BluetoothUtils;
import ai.velteren.sdk.utils.OptionalMap;

import app.flow.SessionMessageDispatcherFactory;

import java.util.ArrayList;

import session.SessionOptions;

import app.dispatch2.PPGDeveloperSession;
import app.dispatch2.PPGDeviceSession;
import app.dispatch2.SessionRegistry;

public abstract class PolarSessionFactory {
    public static Session createPolarSession(PolarSessionBuilder polarSessionBuilder, String polarDeviceId, SubjectDemographic subjectDemographic) {

        // Checked first because is_dev_mode, called later, is native and needs the library loaded.
        if (!SessionUtils.nativeLoaded)
            throw new HealthMonitorException("INITIALIZATION", 7006);

        // Only one live session is allowed; a build fails with 7009 while SessionRegistry reports
        // a session not yet terminated.
        if (!SessionRegistry.allSessionsTerminated())
            throw new HealthMonitorException("INITIALIZATION", 7009);

        // verify bluetooth is enabled
        BluetoothUtils.verifyBluetoothEnabled(polarSessionBuilder.getContext());

        // verify permissions
        if (!BluetoothUtils.hasBluetoothPermissions(polarSessionBuilder.getContext()))
            throw new HealthMonitorException("DEVICE", 20);

        // verify license
        SessionUtils.validateLicense(polarSessionBuilder.getLicenseDetails());

        // Every guard above runs before this point, so a failed check creates no folder, device or
        // processor.
        final SessionOptions sessionOptions = new SessionOptions(new OptionalMap(polarSessionBuilder.getOptions()));

        // make sure the measurement folder exists
        SessionFolder sessionFolder = SessionUtils.createSessionFolder(polarSessionBuilder.getContext(), sessionOptions.getRecordingSubject());

        // get polar settings from user
        OptionalMap polarSettings = sessionOptions.getPolarSettings();

        // The producer wraps the device built from the type, the id and the user's device
        // settings; its sensor configs describe what the processor will receive.
        PPGDataProducer ppgDataProducer = polarSessionBuilder.getPPGDeviceType() == null ? null : PPGDataProducerFactory.create(PPGDeviceFactory.create(polarSessionBuilder.getContext(), polarSessionBuilder.getPPGDeviceType(), polarDeviceId, polarSettings));
        PPGSensorConfig ppgSensorConfig = ppgDataProducer.getPPGSensorConfig();
        AccelerometerConfig accelerometerConfig = ppgDataProducer.getAccelerometerConfig();
        GyroscopeConfig gyroscopeConfig = ppgDataProducer.getGyroscopeConfig();

        // used as an input to the processor
        ArrayList<PPGSensorConfig> ppgSensorConfigs = new ArrayList<>();
        ppgSensorConfigs.add(ppgSensorConfig);

        ArrayList<AccelerometerConfig> accelerometerConfigs = new ArrayList<>();
        ArrayList<GyroscopeConfig> gyroscopeConfigs = new ArrayList<>();

        // Accelerometer and gyroscope configs are optional; when one is absent the processor
        // receives an empty list rather than one holding null.
        if(accelerometerConfig!=null){
            accelerometerConfigs.add(accelerometerConfig);
        }

        if(gyroscopeConfig!=null){
            gyroscopeConfigs.add(gyroscopeConfig);
        }

        // for polar, there are no camera configs
        ArrayList<CameraConfig> cameraConfigs = new ArrayList<>();

        // Unlike the camera path, the camera list is empty and the final flag is fixed to true
        // rather than taken from a strict-guidance setting.
        SDKProcessor sdkProcessor = CoreProcessorFactory.create(
                CoreDriverFactory.create(
                        polarSessionBuilder.getContext(),
                        LicenseAuthenticationDataFactory.create(polarSessionBuilder.getContext(), polarSessionBuilder.getLicenseDetails()),
                        cameraConfigs,
                        ppgSensorConfigs,
                        accelerometerConfigs,
                        gyroscopeConfigs,
                        sessionFolder,
                        sessionOptions.getOperationMode(),
                        subjectDemographic,
                        SessionUtils.startTime,
                        true),
                polarSessionBuilder.getMeasurementMode());

        // The image listener slot is null and the PPG device info listener is set, the reverse of
        // the camera path. The development listener comes from the options map: a missing key
        // gives null, and a value of another type throws ClassCastException.
        SessionMessageDispatcher dispatcher =
                SessionMessageDispatcherFactory.create(
                        polarSessionBuilder.getContext(),
                        polarSessionBuilder.getMeasurementMode(),
                        polarSessionBuilder.getSessionInfoListener(),
                        polarSessionBuilder.getVitalSignsListener(),
                        null,
                        polarSessionBuilder.getPPGDeviceInfoListener(),
                        (DevelopmentListener) polarSessionBuilder.getOptions().get("developmentListener"),
                        sessionOptions,
                        SessionUtils.is_dev_mode()
                );

        SessionPrerequisite sessionPrerequisite = SessionPrerequisitesFactory.create(polarSessionBuilder.getContext(), sessionOptions.getMinimumBatteryLevel(), sessionOptions.allowPowerSaveMode());

        Session session;

        // Development mode passes 0 and Long.MAX_VALUE as the time limits, keeps the session
        // folder and takes error ignoring and logging from the options. Otherwise the limits are
        // 20 and 180, errors are not ignored, and no folder or logging is used.
        if (SessionUtils.is_dev_mode()) {
            session = new PPGDeveloperSession(
                    ppgDataProducer,
                    sdkProcessor,
                    dispatcher,
                    sessionPrerequisite,
                    new VitalSignsPPGDeviceSessionConfiguration(
                            SessionUtils.enabledVitalSigns(polarSessionBuilder.getMeasurementMode()),
                            sessionOptions.ignoreMeasurementErrors(),
                            0, // minimum measurement time
                            Long.MAX_VALUE, // maximum measurement time
                            sessionFolder,
                            sessionOptions.isLogging()));
        } else
            session = new PPGDeviceSession(
                    ppgDataProducer,
                    sdkProcessor,
                    dispatcher,
                    sessionPrerequisite,
                    new VitalSignsPPGDeviceSessionConfiguration(
                            SessionUtils.enabledVitalSigns(polarSessionBuilder.getMeasurementMode()),
                            false,
                            20, // minimum measurement time
                            180, // maximum measurement time
                            null,
                            false));

        // Registered under SessionRegistry.lock so later builds find this session in their
        // termination check.
        synchronized (SessionRegistry.lock) {
            SessionRegistry.sessions.add(session);
        }

        return session;
    }
}
